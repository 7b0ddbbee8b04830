package com.ixdenex.android.app.ui.screen.selectmusic.main

import androidx.annotation.StringRes
import androidx.navigation.NavDirections
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.Type
import com.ixdenex.android.app.ui.screen.selectmusic.local.expand.UserMusicExpandedFragmentArgs
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.MusicListExpandPlaylistListFragmentArgs
import com.ixdenex.android.app.ui.screen.selectmusic.playlist.featured.ExpandFeaturedArgs
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.Ixdenex

/** The actions of the older music picker's tab host (nav_select_music) and the arguments they carry. */
object SelectMusicDirections {

    private class Directions(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections

    /** An album's or an artist's songs on the device. */
    fun actionToMediaList(mediaList: Array<Media>, title: String?): NavDirections =
        Directions(R.id.action_to_media_list, UserMusicExpandedFragmentArgs(mediaList, title.orEmpty()).toBundle())

    /** All the songs of a discovery section (featured or trending): the songs of its playlist. */
    fun seeAllDirections(type: Type, playListId: String?, title: String): NavDirections =
        Directions(R.id.action_see_all, ExpandFeaturedArgs(playListId, title).toBundle())

    fun featuredArtistDirections(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>): NavDirections =
        playlistList(type, playlists, R.string.label_featured_artists)

    fun mdPlaylistDirections(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>): NavDirections =
        playlistList(type, playlists, R.string.label_melodie_playlists)

    fun melodieMoodsDirections(
        type: Draft.Metadata.DiscoveryMusicType,
        playlists: Array<MDPlaylist>,
        @StringRes title: Int
    ): NavDirections = playlistList(type, playlists, title)

    /** The featured playlists. */
    fun toPlaylists(playlists: Array<MDPlaylist>): NavDirections =
        playlistList(Draft.Metadata.DiscoveryMusicType.FEATURED_PLAYLIST, playlists, R.string.label_featured_playlists)

    private fun playlistList(type: Draft.Metadata.DiscoveryMusicType, playlists: Array<MDPlaylist>, @StringRes title: Int) =
        Directions(
            R.id.action_to_playlist_list,
            MusicListExpandPlaylistListFragmentArgs(type, playlists, Ixdenex.getContext()?.getString(title).orEmpty()).toBundle()
        )
}
