package bus

/**
 * Posted on GlobalEventBus when the user interacts with the home feed (an item action, or a snap
 * past the first video).
 */
object HomeFeedInteracted
