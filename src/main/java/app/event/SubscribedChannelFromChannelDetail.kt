/*
 * Pairs a channel id with its joined flag, and both decide equality.
 */
package app.event

data class SubscribedChannelFromChannelDetail(val isJoined: Boolean, val channelId: String)
