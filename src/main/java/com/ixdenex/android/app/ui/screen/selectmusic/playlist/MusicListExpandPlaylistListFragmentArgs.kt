/*
 * Reads the playlists list's arguments back from the Bundle that SelectMusicDirections'
 * playlist-list actions build, using the same three keys.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist

import android.os.Bundle
import androidx.navigation.NavArgs
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MDPlaylist

/**
 * The playlists list's arguments in nav_select_music: which discovery list it shows, its
 * playlists and its title.
 */
data class MusicListExpandPlaylistListFragmentArgs(
    val discoveryMusicType: Draft.Metadata.DiscoveryMusicType,
    val playlists: Array<MDPlaylist>,
    val title: String,
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MusicListExpandPlaylistListFragmentArgs {
            // MDPlaylist's class loader lets the bundle unparcel the playlists. A missing array
            // becomes empty and a missing title becomes an empty string.
            bundle.classLoader = MDPlaylist::class.java.classLoader
            // The type is a precondition: the non-null cast throws if discoveryMusicType is
            // absent. Each playlist element is cast to MDPlaylist one by one.
            return MusicListExpandPlaylistListFragmentArgs(
                bundle.getSerializable("discoveryMusicType") as Draft.Metadata.DiscoveryMusicType,
                bundle.getParcelableArray("playlists").orEmpty().map { it as MDPlaylist }.toTypedArray(),
                bundle.getString("title").orEmpty(),
            )
        }
    }
}
