/*
 * Screen state with full and filtered selection items plus a search flag, defaulting to empty
 * lists and false.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.local

import com.ixdenex.android.app.ui.screen.selectmusic.MusicSelectionViewItem

data class UserMusicUiModel(
    val viewItemList: List<MusicSelectionViewItem> = emptyList(),
    val filteredViewItemList: List<MusicSelectionViewItem> = emptyList(),
    val inSearchMode: Boolean = false,
)
