package com.ixdenex.android.app.ui.screen.camera

/**
 * Which of the clips editor's buttons are offered: delete (with two clips or more), add and
 * duplicate (while the draft can take another clip).
 */
data class ClassicEditorUiState(
    val canDeleteClip: Boolean = false,
    val canAddClip: Boolean = false,
    val showDuplicate: Boolean = false
)
