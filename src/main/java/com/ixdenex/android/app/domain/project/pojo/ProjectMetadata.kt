/*
 * Bundles the options that decide how a project flow starts: where it was opened from, clips or
 * music, how music is searched and sourced, starting search terms, and a preselected genre or
 * song. Each field has a default, so a new instance is usable as is and callers change only what
 * differs.
 */
package com.ixdenex.android.app.domain.project.pojo

import com.ixdenex.android.app.domain.main.music.pojo.Genre
import com.ixdenex.android.app.model.pojo.Media
import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this object also writes selectedGenre and preSelectedSong, so a set Genre
 * or Media that is not Serializable makes writing fail.
 */
class ProjectMetadata : Serializable {
    var type: Type = Type.DEFAULT
    var deeplinkSource: DeeplinkSource = DeeplinkSource.EXTERNAL
    var mediaType: MediaType = MediaType.CLIPS
    var musicSearchType: MusicSearchType = MusicSearchType.NONE
    var musicSource: MusicSource = MusicSource.LOCAL
    var initialSearchTerms: ArrayList<String> = arrayListOf()
    var initialGenreTerms: ArrayList<String> = arrayListOf()
    var searchedKeyword: String? = null
    var channelSlug: String? = null
    var hashtagSlug: String? = null
    var instantiateState: InstantiateState = InstantiateState.CREATE
    var initialSelectClipsTab: Int = 0
    var selectedGenre: Genre? = null
    /**
     * Starts at -1 while selectedGenre starts null.
     */
    var selectedGenreRank: Int = -1
    var preSelectedSong: Media? = null
    var initialMotifSearchTerm: ArrayList<String> = arrayListOf()
    var featureType: Feature = Feature.MAIN
    /** The project the older editor exported (its new export flow). */
    var projectId: String? = null

    enum class InstantiateState {
        CREATE,
        RESUME
    }

    enum class Type {
        DEFAULT,
        EDITOR,
        DEEPLINK,
        CHANNEL,
        SCENE
    }

    enum class DeeplinkSource {
        EXTERNAL,
        NOTIFICATIONS,
        API,
        INTERNAL
    }

    enum class Feature {
        MAIN,
        ALL,
        UNSUPPORTED
    }

    enum class MediaType {
        CLIPS,
        MUSIC
    }
    enum class MusicSource {
        SEARCH,
        GENRE_LIST,
        FEATURED_LIST,
        CHANNEL,
        LOCAL,
    }
    enum class MusicSearchType {
        NONE,
        USER_INPUT,
        SUGGESTION,
        GENRE_CATEGORY,
        DEEPLINK
    }
}
