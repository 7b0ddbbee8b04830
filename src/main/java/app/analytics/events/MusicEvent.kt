/*
 * Defines the music-related analytics events as a sealed hierarchy of TrackingEvent subclasses,
 * each fixing its event name in the superclass constructor call. Most events build a property map
 * once, at construction, from their constructor values, and each overrides either a tracker set or
 * a list of sub-events that route the event to specific trackers, sometimes under a different
 * name. Where a Draft.Metadata is available, it is turned into source, playlist, artist-list and
 * search-keyword attributes, partly through DraftMetadataEventAttribute. EventTracker.run scopes
 * the tracker references such as amplitude, firebase and moEngage.
 */
package app.analytics.events

import analytics.TrackingEvent
import analytics3.DraftMetadataEventAttribute
import app.analytics.EventTracker
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import kotlin.reflect.KClass

sealed class MusicEvent(name: String) : TrackingEvent(name) {

    /**
     * Nothing? admits only null, and a data class needs at least one constructor property, so
     * every Skip instance compares equal to every other.
     */
    data class Skip(private val workaround: Nothing? = null) : MusicEvent("skip_music") {
        /**
         * Sends two sub-events: moEngage receives the default name, and Amplitude receives the
         * same event under a separate display name.
         */
        override val subEvents: List<TrackingEvent>
            get() = EventTracker.run {
                listOf(
                    withTrackers(moEngage),
                    // Amplitude: Skip Music - note has space instead of underscore
                    withTrackers(setOf(amplitude), "Skip Music")
                )
            }
    }

    sealed class DiscoveryEvent(name: String) : MusicEvent(name) {
        /**
         * Unlike the nullable banner name and deep link, position is always reported because it is
         * a non-null Int.
         */
        data class Click(private val bannerName: String?, private val deepLink: String?, private val position: Int) : DiscoveryEvent("music_discovery_banner_click") {
            override val properties = mapOf(
                "banner_name" to bannerName,
                "deeplink" to deepLink,
                "position" to position
            )

            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.run { setOf(amplitude, firebase, moEngage) }
        }
    }

    data class ListClick(private val listName: String?, private val source: Source?) : MusicEvent("music_list_click") {
        override val properties = mapOf(
            "list_name" to listName,
            "source" to source?.name
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.run { setOf(amplitude, firebase, moEngage) }
    }

    data class MusicDetailPageShot(
        private val musicId: String? = null,
        private val source: Source? = null
    ): MusicEvent("music_detail_page_shot") {
        /**
         * A null source is reported as the Featured feed name rather than left empty.
         */
        override val properties = mapOf(
            "music_id" to musicId,
            "source" to (source?.name ?: Source.FeedFrom.Featured.name)
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.run { setOf(amplitude, moEngage) }
    }

    /**
     * A rank of -1, the default, marks an unknown rank and is dropped from the properties.
     */
    data class UseSong(
        private val music: AudioClip? = null,
        private val rank: Int = -1,
        private val videoId: String? = null,
        private val metadata: Draft.Metadata? = null
    ) : MusicEvent("use_song") {
        /**
         * When metadata is present, the source comes from DraftMetadataEventAttribute's
         * sourceName.
         */
        private val source = if (metadata != null) DraftMetadataEventAttribute(metadata).sourceName else {
            if (metadata?.searchMusicSource == Draft.Metadata.SearchMusicSource.DEEPLINK) {
                "feed"
            } else {
                "non-feed"
            }
        }

        /**
         * The map is built once, when the event is constructed, so currentUserId() captures the
         * user at that moment and not at send time.
         */
        override val properties = mapOf(
            "artist" to music?.music?.artistName,
            "artistlist" to when (metadata?.discoveryMusicType) {
                Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST -> {
                    metadata.discoveryMusicListName
                }
                else -> null
            },
            "playlist" to when (metadata?.discoveryMusicType) {
                Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST, Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST -> {
                    metadata.discoveryMusicListName
                }
                else -> null
            },
            "rank" to if (rank >= 0) rank else null,
            "search_keyword" to metadata?.searchMusicKeyword,
            "song" to music?.music?.title,
            "song_id" to music?.music?.id,
            "source" to source,
            "user_id" to currentUserId(),
            "video_id" to videoId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.run { amplitudeAndFirebase + moEngage }
    }

    data class ErrorUseSongDownloadFailed(
        private val music: AudioClip?,
        private val metadata: Draft.Metadata
    ) : MusicEvent("use_song_download_failed") {
        override val properties = mapOf(
            "artist" to music?.music?.artistName,
            "song" to music?.music?.title,
            "song_id" to music?.music?.id,
            "source" to DraftMetadataEventAttribute(metadata).sourceName
        )

        /**
         * Amplitude gets a bracketed error name, and moEngage gets the default event name; no
         * other trackers are listed.
         */
        override val subEvents: List<TrackingEvent>
            get() = EventTracker.run {
                listOf(
                    // Amplitude: [Error] Use Song Download Failed
                    withTrackers(setOf(amplitude), "[Error] Use Song Download Failed"),
                    withTrackers(setOf(moEngage))
                )
            }
    }

    data class PreviewSong(
        private val media: Media,
        private val source: String? = null,
        private val playlist: String? = null,
        private val artistList: String? = null,
        private val searchKeyword: String? = null
    ) : MusicEvent("preview_song") {
        /**
         * Takes a ready-made source name and leaves playlist, artist list and search keyword null.
         */
        constructor(media: Media, sourceName: String) : this(media = media, source = sourceName)

        // Derives the attributes from the draft's metadata
        constructor(media: Media, metadata: Draft.Metadata) : this(
            media = media,
            source = DraftMetadataEventAttribute(metadata).sourceName,
            playlist = when (metadata.discoveryMusicType) {
                Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST -> metadata.discoveryMusicListName
                Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST -> metadata.discoveryMusicListName
                else -> null
            },
            artistList = when (metadata.discoveryMusicType) {
                Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST -> metadata.discoveryMusicListName
                else -> null
            },
            searchKeyword = when (metadata.selectedMusicSource) {
                Draft.Metadata.SelectedMusicSource.SEARCH -> metadata.searchMusicKeyword
                else -> null
            }
        )

        /**
         * Every value here is a String or null, which is why the map is typed narrower than
         * Favorite's.
         */
        override val properties: Map<String, String?> = mapOf(
            "artist" to media.artistName,
            "artistlist" to artistList,
            "playlist" to playlist,
            "search_keyword" to searchKeyword,
            "song" to media.title,
            "song_id" to media.id,
            "source" to source
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.run { amplitudeAndFirebase + moEngage }
    }

    /**
     * Carries no properties, so only the event name reaches the trackers.
     */
    object MusicFavouriteFileClick : MusicEvent("music_favourite_file_click") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.run { amplitudeAndMoEngage }
    }

    data class Favorite(
        private val media: Media,
        private val musicSource: Draft.Metadata.SelectedMusicSource,
        private val searchSource: Draft.Metadata.SearchMusicSource? = null,
        private val discoveryType: Draft.Metadata.DiscoveryMusicType? = null,
        private val musicListName: String? = null,
        private val searchKeyword: String? = null,
    ) : MusicEvent("favorite_song"){
        /**
         * Assigned in the init block below, because it needs a Draft.Metadata built from several
         * constructor parameters.
         */
        private val attribute: DraftMetadataEventAttribute

        init {
            // A missing search source becomes NONE, so the synthetic metadata never holds a null
            // search source.
            val searchMusicSource = searchSource ?: Draft.Metadata.SearchMusicSource.NONE
            // Only the selected source, search source and discovery type are passed, so the list
            // name and keyword do not reach this metadata and are handled by the fields below.
            val metadata = Draft.Metadata(selectedMusicSource = musicSource, searchMusicSource = searchMusicSource, discoveryMusicType = discoveryType)
            attribute = DraftMetadataEventAttribute(metadata)
        }

        // If featured playlist OR melodie playlist, save to 'playlist', else null
        private val playlist = when (discoveryType) {
            Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST -> {
                musicListName
            }
            Draft.Metadata.DiscoveryMusicType.MELODIE_PLAYLIST -> {
                musicListName
            }
            else -> null
        }

        // If featured artist, save to 'artistlist', else null
        private val artistList: String? = if (discoveryType == Draft.Metadata.DiscoveryMusicType.FEATURED_ARTIST) {
            musicListName
        } else {
            null
        }

        // Only if the music was selected from search
        private val sourceSearchKeyword = if (musicSource == Draft.Metadata.SelectedMusicSource.SEARCH) {
            searchKeyword
        } else {
            null
        }

        /**
         * Typed Any? because source holds a DraftMetadataEventAttribute object, not a string.
         */
        override val properties: Map<String, Any?> = mapOf(
            "artist" to media.artistName,
            "song" to media.title,
            "song_id" to media.id,
            "source" to attribute,
            "playlist" to playlist,
            "artistlist" to artistList,
            "search_keyword" to sourceSearchKeyword
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.run { amplitudeAndMoEngage + firebase }

    }
}
