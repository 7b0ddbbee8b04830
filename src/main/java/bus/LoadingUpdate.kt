package bus

/**
 * Posted on the GlobalEventBus when a long operation starts; the bottom navigation host answers
 * with its Loading navigation event.
 */
class LoadingUpdate
