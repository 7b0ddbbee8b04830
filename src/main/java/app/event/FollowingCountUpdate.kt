/*
 * Event carrying an updated following count; the value is not checked.
 */
package app.event

data class FollowingCountUpdate(val count: Int)
