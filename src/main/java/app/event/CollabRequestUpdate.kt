/*
 * Plain class, so two instances compare by identity, not by field values.
 */
package app.event

class CollabRequestUpdate(val collabRequested: Boolean, val channelId: String)
