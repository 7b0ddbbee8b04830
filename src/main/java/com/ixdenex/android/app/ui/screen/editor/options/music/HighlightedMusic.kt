package com.ixdenex.android.app.ui.screen.editor.options.music

/**
 * isBuffering is true while the selection loads.
 */
data class HighlightedMusic(
    val musicId: String,
    val isBuffering: Boolean,
)
