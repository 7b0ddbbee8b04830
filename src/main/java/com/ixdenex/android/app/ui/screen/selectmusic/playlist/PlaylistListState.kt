package com.ixdenex.android.app.ui.screen.selectmusic.playlist

/** The rows of the playlists list. */
data class PlaylistListState(val playlists: List<PlaylistViewItem>)
