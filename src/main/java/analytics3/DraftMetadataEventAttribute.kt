/*
 * Maps a draft's selected music source, refined by its search source or discovery type, to the
 * label used in events, recomputing it from the metadata on each read of sourceName.
 */
package analytics3

import com.ixdenex.android.domain.entity.editor.Draft

data class DraftMetadataEventAttribute(
    private val metadata: Draft.Metadata
) {
    /**
     * FEED and CHANNEL give null, so callers must handle a missing label. Search and featured-list
     * sources fall back to "search_result" and "displayed_song" when their refining value is null
     * or unlisted; for example, SEARCH with no search source gives "search_result".
     */
    private fun resolveSourceName(
        source: Draft.Metadata.SelectedMusicSource,
        searchSource: Draft.Metadata.SearchMusicSource?,
        discoveryType: Draft.Metadata.DiscoveryMusicType?
    ): String? = when (source) {
        Draft.Metadata.SelectedMusicSource.BANNER -> "banner"
        Draft.Metadata.SelectedMusicSource.SEARCH -> when (searchSource) {
            Draft.Metadata.SearchMusicSource.SUGGESTION -> "search_suggestion"
            // DEEPLINK and FEED searches share one label.
            Draft.Metadata.SearchMusicSource.DEEPLINK,
            Draft.Metadata.SearchMusicSource.FEED -> "featured_deeplink"
            Draft.Metadata.SearchMusicSource.GENRE_CATEGORY -> "genre"
            else -> "search_result"
        }
        Draft.Metadata.SelectedMusicSource.FEED,
        Draft.Metadata.SelectedMusicSource.CHANNEL -> null
        Draft.Metadata.SelectedMusicSource.LOCAL -> "my_music"
        Draft.Metadata.SelectedMusicSource.FEATURED_LIST -> when (discoveryType) {
            Draft.Metadata.DiscoveryMusicType.FEATURED_SONG -> "featured_song"
            Draft.Metadata.DiscoveryMusicType.TRENDING_SONG -> "trending_song"
            Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST -> "featured_playlist"
            Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST -> "melodie_moods_playlist"
            Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST -> "featured_artist"
            Draft.Metadata.DiscoveryMusicType.USER_FAVORITE -> "your_favorite"
            Draft.Metadata.DiscoveryMusicType.RECOMMENDED_SONG -> "recommended_song"
            else -> "displayed_song"
        }
        // GENRE_LIST shares "genre" with searches from GENRE_CATEGORY.
        Draft.Metadata.SelectedMusicSource.GENRE_LIST -> "genre"
        Draft.Metadata.SelectedMusicSource.EDITOR_BROWSING_VIEW -> "browsing_editing_view"
    }

    val sourceName: String?
        get() = resolveSourceName(
            source = metadata.selectedMusicSource,
            searchSource = metadata.searchMusicSource,
            discoveryType = metadata.discoveryMusicType
        )
}
