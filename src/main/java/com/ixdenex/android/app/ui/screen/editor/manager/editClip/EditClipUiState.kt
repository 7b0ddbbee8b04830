package com.ixdenex.android.app.ui.screen.editor.manager.editClip

/**
 * Defaults enable every action; delete stays hidden until showDelete is set.
 */
data class EditClipUiState(
    val canDuplicate: Boolean = true,
    val canDelete: Boolean = true,
    val showDelete: Boolean = false,
    val canPlay: Boolean = true,
    // Set by EditClipUiStateManager.uiState from the clip editor and the scrubbing flag.
    val isTrimming: Boolean = false,
    val isPlaying: Boolean = false,
    val isCanvasGestureEnabled: Boolean = true,
    val isScrubbing: Boolean = false,
)
