package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

import com.ixdenex.android.app.ui.screen.selectmusic.revamp.LoadingMusicList

// Loading slot of the shared music list's paging view state box.
internal val sharedMusicListLoadingContent: @Composable BoxScope.() -> Unit = {
    LoadingMusicList()
}
