package event

/**
 * Posted on GlobalEventBus when a blocked ixdenex is unblocked; the feed reloads.
 */
object LomotifUnblockEvent
