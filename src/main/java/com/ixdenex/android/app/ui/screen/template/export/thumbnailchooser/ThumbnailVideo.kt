/*
 * Names a video file and the millisecond range chosen from it.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser

data class ThumbnailVideo(
    val filePath: String,
    val fromMs: Long,
    val toMs: Long
)
