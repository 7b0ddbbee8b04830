package events

/**
 * Posted on GlobalEventBus when the app's cached data changed size; the settings screen then
 * measures the cache again.
 */
class CacheSizeRefresh
