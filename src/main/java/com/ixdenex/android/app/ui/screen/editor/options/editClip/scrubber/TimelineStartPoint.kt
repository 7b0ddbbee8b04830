/*
 * Holds a clip index, its duration, and a timestamp defaulting to -1.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

data class TimelineStartPoint(
    val clipIndex: Int = 0,
    val clipDuration: Long = 0,
    val timestamp: Long = -1
)
