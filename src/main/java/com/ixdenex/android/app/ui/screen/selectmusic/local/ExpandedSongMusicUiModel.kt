package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

/**
 * @param data Contains the full list of music
 * @param filteredData Contains the filtered list of music
 * @param title Optional title
 */
internal data class ExpandedSongMusicUiModel(
    val data: List<MusicUiModel> = emptyList(),
    val filteredData: List<MusicUiModel> = emptyList(),
    val title: String?
)
