/*
 * Each tap kind is one singleton that carries a fixed event name and overrides no properties, so
 * the same shared instance is logged on every tap.
 */
package events

import analytics.TrackingEvent

/** The older song-discovery tab's See all taps. */
sealed class DiscoveryEvent(name: String) : TrackingEvent(name) {
    object SeeAllFavorites : DiscoveryEvent("music_see_all_favorites")
    object SeeAllPlaylists : DiscoveryEvent("music_see_all_playlists")
    object SeeAllFeatured : DiscoveryEvent("music_see_all_featured")
    object SeeAllMelodie : DiscoveryEvent("music_see_all_melodie")
    object SeeAllFeaturedArtists : DiscoveryEvent("music_see_all_featured_artists")
    object SeeAllTrending : DiscoveryEvent("music_see_all_trending")
}
