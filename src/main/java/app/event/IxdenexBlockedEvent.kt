package app.event

/**
 * Posted on GlobalEventBus with the id of the ixdenex it concerns.
 */
data class IxdenexBlockedEvent(val ixdenexId: String)
