package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

/**
 * The songs of an expanded album or artist and its title (null until a category is opened).
 */
data class UserMusicCategoryState(
    val items: List<MusicUiModel> = emptyList(),
    val title: String? = null
)
