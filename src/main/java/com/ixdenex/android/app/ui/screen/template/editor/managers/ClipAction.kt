package com.ixdenex.android.app.ui.screen.template.editor.managers

import com.ixdenex.android.template.domain.data.TemplateClip

/**
 * Clip actions of the template editor, handled by EditClipUiStateManager.dispatchClipAction.
 */
sealed interface ClipAction {

    /** Sets the selection without seeking. */
    data class SetSelected(val clip: TemplateClip?) : ClipAction

    /** Selects the clip and seeks the player to it. */
    data class Select(val clip: TemplateClip?) : ClipAction

    object Deselect : ClipAction

    /** Puts the (edited) clip into the player and the model, then selects it. */
    data class Insert(val clip: TemplateClip) : ClipAction

    data class Split(val clip: TemplateClip) : ClipAction

    object SelectLast : ClipAction
}
