package com.ixdenex.android.app.ui.screen.editor.manager.clips

import com.ixdenex.android.app.ui.screen.camera.ClipUiModel
import range.DurationRange

/**
 * The default highlightedIndex of -1 lies outside any valid list index.
 */
data class ClipsUiState(
    val durationRangeList: List<DurationRange> = emptyList(),
    val clipList: List<ClipUiModel> = emptyList(),
    val highlightedIndex: Int = -1
)
