/*
 * Closed set of thumbnail chooser actions; because it is sealed, an exhaustive when must handle
 * preview generation, frame generation, range adjustment, reset and cancel.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser

import com.ixdenex.android.template.domain.file.editing.EditingFolder2

sealed interface ThumbnailAction {
    data class GenerateLowResPreview(val editingFolder: EditingFolder2) : ThumbnailAction
    data class GenerateFrames(
        val numberOfFrames: Int,
        val widthPx: Int,
        val heightPx: Int
    ) : ThumbnailAction
    data class AdjustFrame(val fromMs: Long, val toMs: Long) : ThumbnailAction
    object Reset : ThumbnailAction
    object Cancel : ThumbnailAction
}
