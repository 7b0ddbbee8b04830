/*
 * Holds the preview screen's UI state, which is whether the play button is shown.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.preview

data class PreviewUiState(
    val showPlayButton: Boolean,
)
