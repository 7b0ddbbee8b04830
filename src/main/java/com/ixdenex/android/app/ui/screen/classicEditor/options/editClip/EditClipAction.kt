/*
 * Actions from the clip-editing UI to the classic editor, passed through EditClipOptions.trigger.
 * The class is abstract rather than sealed, so handlers need an else branch. The singletons carry
 * no data, and the data classes carry the clips or indices they act on.
 */
package com.ixdenex.android.app.ui.screen.classicEditor.options.editClip

import com.ixdenex.android.domain.entity.editor.Clip

/**
 * What the clips panel, its trim preview and the clip picker ask of the classic editor.
 */
abstract class EditClipAction {
    object None : EditClipAction()
    object OpenAddClips : EditClipAction()
    object ShowTooltip : EditClipAction()
    object DismissTooltip : EditClipAction()
    object TrimStart : EditClipAction()
    object ResetTrimRequested : EditClipAction()
    /**
     * Carries the clip both before and after the change.
     */
    data class ClipUpdated(val oldClip: Clip, val newClip: Clip) : EditClipAction()
    /**
     * Select holds the clip's index paired with the clip, plus the balloon flag, the same three
     * values as ClassicEditorNavigation.EditClip.
     */
    data class Select(val selection: Pair<Int, Clip>, val hasBalloonShown: Boolean) : EditClipAction()
    data class Selected(val clips: List<Clip>) : EditClipAction()
    data class ApplyChanges(val clips: List<Clip>) : EditClipAction()
    data class DeleteClip(val clip: Clip) : EditClipAction()
    data class DuplicateClip(val clip: Clip) : EditClipAction()
    data class MoveClip(val fromIndex: Int, val toIndex: Int) : EditClipAction()
    data class ToggleMute(val clip: Clip, val muted: Boolean) : EditClipAction()
    data class TrimChanged(val clip: Clip) : EditClipAction()
    data class SaveTrim(val clip: Clip) : EditClipAction()
    data class ResetTrim(val clip: Clip) : EditClipAction()
}
