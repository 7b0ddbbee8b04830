/*
 * Carries per-clip width ratios, the summed clip duration and one display color for each clip.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.progress

data class SegmentFlow(val ratios: List<Float>, val totalDuration: Long, val colors: List<Int>)
