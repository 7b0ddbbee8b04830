package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.domain.entity.editor.Clip

/**
 * The clip selected on the editor's timeline, whether it is open for editing, and whether its
 * preview plays once loaded.
 */
data class ClipSelectionState(val clip: Clip, val isEditing: Boolean = false, val playWhenReady: Boolean = true)
