package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.domain.entity.editor.Clip

/**
 * The clip selected on the editor's timeline, and whether it is open for editing.
 */
data class ClipSelectionState(val clip: Clip, val isEditing: Boolean = false)
