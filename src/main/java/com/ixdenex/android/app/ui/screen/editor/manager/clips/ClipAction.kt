package com.ixdenex.android.app.ui.screen.editor.manager.clips

import com.ixdenex.android.domain.entity.editor.Clip

/**
 * Clip actions of the editor, handled by ClipsUiStateManager.trigger.
 */
sealed interface ClipAction {
    /** Hands the picked clips to the clips editor (SelectAddClipTypeSheet). */
    data class ReplaceClips(val clips: List<Clip>) : ClipAction
}
