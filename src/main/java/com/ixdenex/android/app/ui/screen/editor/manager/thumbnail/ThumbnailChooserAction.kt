/*
 * Closed set of thumbnail chooser inputs: generate a count of frames at a pixel size, move a
 * millisecond range, or save, cancel or dismiss.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.thumbnail

sealed interface ThumbnailChooserAction {
    data class GenerateFrames(val numberOfFrames: Int, val widthPx: Int, val heightPx: Int) : ThumbnailChooserAction
    data class AdjustFrame(val fromMs: Long, val toMs: Long) : ThumbnailChooserAction
    object Save : ThumbnailChooserAction
    object Cancel : ThumbnailChooserAction
    object Dismiss : ThumbnailChooserAction
}
