package com.ixdenex.android.app.ui.screen.editor.manager.progress

/**
 * ratios and colors are separate lists; nothing here checks that their sizes match.
 */
data class SegmentFlow(
    val ratios: List<Float>,
    val totalDuration: Long,
    val colors: List<Int>,
)
