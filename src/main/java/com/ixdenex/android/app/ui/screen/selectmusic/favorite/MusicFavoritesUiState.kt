package com.ixdenex.android.app.ui.screen.selectmusic.favorite

import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListViewItem

/** The favourites list's rows, and whether a further page can be loaded at its end. */
data class MusicFavoritesUiState(
    val items: List<MusicPlayListViewItem> = emptyList(),
    val canLoadMore: Boolean = false
)
