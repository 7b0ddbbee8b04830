/*
 * Models the chooser's preview, either a still image path or a preview video window.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.thumbnail

sealed interface ThumbnailState {
    data class Image(val filePath: String) : ThumbnailState
    data class Video(val filePath: String, val toMs: Long, val fromMs: Long) : ThumbnailState
}
