/*
 * Immutable snapshot of the clip strip for the editor screen, where a highlightedIndex of -1 means
 * no clip is highlighted.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.clips

import com.ixdenex.android.app.ui.screen.camera.ClipUIModel
import ranges.DurationRange

data class ClipsUiState(
    val durationRangeList: List<DurationRange> = emptyList(),
    val clipList: List<ClipUIModel> = emptyList(),
    val highlightedIndex: Int = -1
)
