package events

/**
 * Posted on GlobalEventBus; the home feed's top bar listens for it to update its tooltip.
 */
object HideTooltipEvent
