package app.event

/**
 * Posted to the clip discovery screen to open the featured categories (no category chosen).
 */
class DiscoveryLoadingItem
