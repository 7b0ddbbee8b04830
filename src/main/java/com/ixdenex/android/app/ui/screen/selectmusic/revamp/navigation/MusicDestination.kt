package com.ixdenex.android.app.ui.screen.selectmusic.revamp.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import app.music.navigation.NavArgsFlag
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.PlaylistGroupUiModel
import kotlinx.parcelize.Parcelize

/**
 * Destinations of the select music compose graph. A destination that carries values is put into
 * its back stack entry's arguments under "args" (toBundle) and read back with fromBundle; its
 * flag is what DiscoveryMusicIntents.hasEnabledArgs reads.
 */
sealed class MusicDestination(val route: String) : Parcelable {

    @Parcelize
    object Main : MusicDestination(MAIN_ROUTE)

    /** The home screen is the main route of the graph. */
    @Parcelize
    object Home : MusicDestination(MAIN_ROUTE)

    @Parcelize
    object UserMusic : MusicDestination("user_music")

    @Parcelize
    object ExpandedAlbumArtist : MusicDestination("expanded_album_artist")

    @Parcelize
    data class Favorites(val fromDeepLink: Boolean = false) : MusicDestination("favourites"), NavArgsFlag {
        override fun isEnabled(): Boolean = fromDeepLink
    }

    @Parcelize
    data class Trending(val fromDeepLink: Boolean = false) : MusicDestination("trending_music"), NavArgsFlag {
        override fun isEnabled(): Boolean = fromDeepLink
    }

    @Parcelize
    data class PlaylistGrid(val playlists: PlaylistGroupUiModel) : MusicDestination("playlist_grid")

    @Parcelize
    data class PlaylistDetails(
        val playlistId: String,
        val isDeepLink: Boolean = false
    ) : MusicDestination("playlist_details"), NavArgsFlag {
        override fun isEnabled(): Boolean = isDeepLink
    }

    @Parcelize
    data class Search(val comesFromEditor: Boolean) : MusicDestination("search"), NavArgsFlag {
        override fun isEnabled(): Boolean = comesFromEditor
    }

    fun toBundle(): Bundle = bundleOf(ARGS to this)

    companion object {
        private const val MAIN_ROUTE = "main"
        private const val ARGS = "args"

        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): MusicDestination? = bundle.getParcelable(ARGS) as? MusicDestination
    }
}
