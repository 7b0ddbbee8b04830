/*
 * Builds the NavDirections of the older music picker. Each public function packs its values into a
 * Bundle and passes it, with an action or destination id, to directions. The bundle keys must
 * match what the receiving screen's fromBundle reads, for example UserMusicExpandedFragmentArgs
 * and MusicListExpandPlaylistListFragmentArgs.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.main

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.local.expand.UserMusicExpandedFragmentArgs
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media

/** The actions of the older music picker's tabs (nav_select_music) and the arguments they carry. */
object SelectMusicDirections {

    /**
     * An anonymous NavDirections that returns the id and bundle exactly as given. The
     * NavController resolves the id as an action or a destination when navigating.
     */
    private fun directions(id: Int, args: Bundle): NavDirections = object : NavDirections {
        override val actionId: Int = id
        override val arguments: Bundle = args
    }

    /** An album's or an artist's songs on the device. */
    fun actionToMediaList(mediaList: Array<Media>, title: String?): NavDirections =
        directions(R.id.action_to_media_list, UserMusicExpandedFragmentArgs(mediaList, title.orEmpty()).toBundle())

    /** A playlist's songs. */
    fun actionToPlaylist(type: Draft.Metadata.DiscoveryMusicType, playListId: String?, playListName: String): NavDirections =
        directions(R.id.action_global_to_playlist, bundleOf(
            "discoveryMusicType" to type, "playListId" to playListId, "playListName" to playListName))

    /** All the songs of a section ([type]: featured or trending), which [playlist] holds. */
    fun seeAllDirections(type: Type, playlist: MDPlaylist): NavDirections =
        directions(R.id.musicListExpandFeaturedFragment, bundleOf(
            "playListId" to playlist.id, "title" to (playlist.displayName ?: type.name)))

    /**
     * Shared by the four playlist-list functions below. Its keys discoveryMusicType, playlists and
     * title are the ones MusicListExpandPlaylistListFragmentArgs.fromBundle reads, so renaming one
     * breaks the other.
     */
    private fun playlistList(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>, title: String) =
        directions(R.id.musicListExpandPlaylistListFragment, bundleOf(
            "discoveryMusicType" to type, "playlists" to playlists, "title" to title))

    /**
     * Builds the same bundle and destination as the other playlist-list functions; only the type
     * the caller passes tells the lists apart.
     */
    fun featuredArtistDirections(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>, title: String) =
        playlistList(type, playlists, title)

    /**
     * Identical to featuredArtistDirections apart from the caller's type.
     */
    fun mdPlaylistDirections(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>, title: String) =
        playlistList(type, playlists, title)

    /**
     * Identical to featuredArtistDirections apart from the caller's type.
     */
    fun melodieMoodsDirections(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>, title: String) =
        playlistList(type, playlists, title)

    /**
     * Fixes the type to FEATURED_PLAYLIST for callers that have none to pass.
     */
    fun toPlaylists(playlists: Array<MDPlaylist>, title: String) =
        playlistList(Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST, playlists, title)
}
