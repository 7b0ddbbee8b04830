package com.ixdenex.android.app.ui.screen.selectmusic.playlist.featured

import com.ixdenex.android.app.ui.screen.selectmusic.playlist.expand.MusicPlayListViewItem

/** The rows of the featured songs list: placeholders while it loads, then its songs. */
data class MusicListViewState(val items: List<MusicPlayListViewItem>)
