package event

/**
 * Posted on GlobalEventBus with the name of the channel the feed switched to.
 */
data class ChannelSwitchMessage(val value: String)
