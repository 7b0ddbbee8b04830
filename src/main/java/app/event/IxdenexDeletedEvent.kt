package app.event

/**
 * Posted on GlobalEventBus with the id of the ixdenex it concerns.
 */
data class IxdenexDeletedEvent(val ixdenexId: String)
