/*
 * Links the template editing UI to the domain TemplateEditor and TemplatePlayer. It combines the
 * editor's clip list with the player state to build UI models whose selection follows playback
 * progress, and it exposes the editor's selected clip and volume state. Clip, crop and volume
 * actions from the UI are sent to the editor as separate action types, and dismissing the editor
 * sends an analytics event.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import app.analytics2.TemplateEditingEvent
import com.ixdenex.android.app.ui.screen.template.editor.TemplateClipUiModel
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import template.editor.TemplateEditor
import template.editor.VolumeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import app.analytics.EventDispatcher
import javax.inject.Inject

class EditClipUiStateManager @Inject constructor(
    private val domainClipEditor: TemplateEditor,
    private val templatePlayer: TemplatePlayer,
    private val eventTracker: EventDispatcher
) {
    /**
     * The models are rebuilt whenever the clip list or the player state emits, so selection
     * follows playback without any extra calls.
     */
    val templateClips: Flow<List<TemplateClipUiModel>> =
        combine(
            domainClipEditor.clipsFlow,
            templatePlayer.observeState()
        ) { clips, state ->
            clips.map {
                // With clips spanning 0s to 5s and 5s to 8s, a progress of 5s selects only the
                // second clip, because endTime is excluded.
                TemplateClipUiModel(
                    // A clip is selected while the progress lies in [startTime, endTime)
                    isSelected = state.progress >= it.startTime && state.progress < it.endTime,
                    fragmentId = it.fragment.id,
                    trimStartTime = it.trimStartTime,
                    localUrl = it.localUrl,
                    startTime = it.startTime,
                    endTime = it.endTime
                )
            }
        }

    val selectedClip: StateFlow<TemplateClip?> = domainClipEditor.selectedClipFlow

    fun findClipByFragmentId(fragmentId: String): TemplateClip? {
        // Searches the current snapshot of the clip list and returns null when no fragment id
        // matches.
        return domainClipEditor.clipsFlow.value.firstOrNull { it.fragment.id == fragmentId }
    }

    val clipEditState: StateFlow<VolumeState?> = domainClipEditor.volumeStateFlow

    fun trackEditorDismissed() {
        eventTracker.track(TemplateEditingEvent.ReplaceClick)
    }

    /**
     * SelectLast needs a non-empty clip list, because last() throws NoSuchElementException when
     * the list is empty.
     */
    fun dispatchClipAction(action: ClipAction) {
        when (action) {
            is ClipAction.SetSelected -> domainClipEditor.setSelectedClip(action.clip)
            is ClipAction.Select -> domainClipEditor.selectClip(action.clip)
            is ClipAction.Deselect -> domainClipEditor.selectClip(null)
            is ClipAction.Insert -> domainClipEditor.insertClip(action.clip)
            is ClipAction.Split -> domainClipEditor.splitClip(action.clip)
            is ClipAction.SelectLast -> domainClipEditor.selectClip(domainClipEditor.clipsFlow.value.last())
        }
    }

    /**
     * The crop's translation and scale are passed to the editor together with the clip they apply
     * to.
     */
    fun dispatchEditAction(action: CropAction) {
        when (action) {
            is CropAction.Crop -> {
                domainClipEditor.applyClipTransform(
                    action.translateX,
                    action.translateY,
                    action.scale,
                    action.templateClip
                )
            }
        }
    }

    /**
     * A volume set with ChangeVolume is kept by Confirm through saveVolume or undone by Cancel
     * through restoreVolume.
     */
    fun dispatchTimelineAction(action: EditClipUiAction) {
        when (action) {
            is EditClipUiAction.ChangeVolume -> domainClipEditor.setVolumeState(action.volumeState)
            EditClipUiAction.Confirm -> domainClipEditor.saveVolume()
            EditClipUiAction.Cancel -> domainClipEditor.restoreVolume()
        }
    }
}
