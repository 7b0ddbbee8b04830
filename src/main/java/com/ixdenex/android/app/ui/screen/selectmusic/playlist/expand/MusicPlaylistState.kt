package com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand

/**
 * What the playlist screen shows: its rows (placeholders while loading), the playlist's name and
 * its cover; a state with no name or cover shows none.
 */
data class MusicPlaylistState(
    val data: List<MusicPlayListViewItem>,
    val playlistTitle: String? = null,
    val playlistCoverUrl: String? = null
)
