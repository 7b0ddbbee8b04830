package app.event

/**
 * Posted to the clip discovery screen to show its loading state.
 */
class DiscoveryLoadingItem
