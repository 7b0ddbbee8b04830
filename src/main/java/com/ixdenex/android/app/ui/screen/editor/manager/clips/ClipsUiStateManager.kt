/*
 * Turns the clip editor's clip list and the selected index into UI state, and runs clip actions
 * while exposing a busy flag. clipEvents recomputes its state each time either source emits.
 * trigger sets the processing flag for the length of each action.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.clips

import com.ixdenex.android.app.ui.screen.camera.ClipUIModel
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.domainEditor.clips.ClipsEditor
import com.ixdenex.android.editor.domainEditor.editClip.ClipEditor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import editor.playback.PlaybackController
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class ClipsUiStateManager @Inject constructor(
    private val clipEditor: ClipsEditor,
    private val singleClipEditor: ClipEditor,
    private val videoPlayer: PlaybackController,
) {
    /**
     * Set to true before an action runs and back to false in finally, so it resets even when the
     * action throws.
     */
    private val processingState = MutableStateFlow(false)
    val processing: StateFlow<Boolean> = processingState.asStateFlow()

    /**
     * Reads the current value straight from the same flow that clipEvents combines, without
     * subscribing to it.
     */
    val clips: List<Clip>
        get() = clipEditor.getClipsFlow().value

    /**
     * The clips with the selected clip's position (-1 with none selected), each time either changes;
     * the selected clip is highlighted and the others dimmed.
     */
    fun clipEvents(): Flow<ClipsUiState> =
        combine(clipEditor.getClipsFlow(), singleClipEditor.selectedIndex) { clips, index ->
            ClipsUiState(
                clipList = clips.mapIndexed { i, clip ->
                    ClipUIModel(clip = clip, isHighlighted = i == index, isDimmed = index != -1 && i != index)
                },
                highlightedIndex = index
            )
        }

    suspend fun trigger(action: ClipAction) {
        processingState.value = true
        try {
            // ReplaceClips passes its whole clip list to add on the clips editor.
            when (action) {
                is ClipAction.ReplaceClips -> clipEditor.add(action.clips)
            }
        } finally {
            processingState.value = false
        }
    }
}
