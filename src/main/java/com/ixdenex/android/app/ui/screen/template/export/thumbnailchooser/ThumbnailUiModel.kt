/*
 * Holds the chooser's displayed state: selected video range, timeline frame bitmaps, duration and
 * a save-enabled flag.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser

import android.graphics.Bitmap
import java.time.Duration

data class ThumbnailUiModel(
    val video: ThumbnailVideo,
    val timelineThumbnails: List<Bitmap>,
    val duration: Duration,
    val canSave: Boolean
)
