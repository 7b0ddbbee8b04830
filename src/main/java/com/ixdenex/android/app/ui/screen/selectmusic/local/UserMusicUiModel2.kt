/*
 * Full and filtered music lists, both empty by default, with no search flag.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel

data class UserMusicUiModel2(
    val data: List<MusicUiModel> = emptyList(),
    val filteredData: List<MusicUiModel> = emptyList()
)
