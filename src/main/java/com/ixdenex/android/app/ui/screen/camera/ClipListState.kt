package com.ixdenex.android.app.ui.screen.camera

/**
 * The clips as the editor's timeline shows them, with the position of the current one (-1 for
 * none).
 */
data class ClipListState(val clips: List<ClipUIModel>, val selectedPosition: Int)
