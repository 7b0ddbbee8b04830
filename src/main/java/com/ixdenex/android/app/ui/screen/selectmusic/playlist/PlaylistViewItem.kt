package com.ixdenex.android.app.ui.screen.selectmusic.playlist

import com.ixdenex.android.domain.entity.media.MDPlaylist

/** One row of the playlists list: the playlist and the image it shows (null shows none). */
data class PlaylistViewItem(val playlist: MDPlaylist, val imageUrl: String?)
