/*
 * Immutable screen snapshot holding the preview state, the timeline bitmaps, the media aspect
 * ratio and duration, and whether saving is allowed.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.thumbnail

import android.graphics.Bitmap
import com.ixdenex.android.domain.entity.media.Media
import java.time.Duration

data class ThumbnailChooserUiModel(
    val preview: ThumbnailState,
    val timelineThumbnails: List<Bitmap>,
    val aspectRatio: Media.AspectRatio,
    val ixdenexDuration: Duration,
    val canSave: Boolean,
)
