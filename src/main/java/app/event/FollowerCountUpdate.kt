/*
 * Event carrying an updated follower count; the value is not checked.
 */
package app.event

data class FollowerCountUpdate(val count: Int)
