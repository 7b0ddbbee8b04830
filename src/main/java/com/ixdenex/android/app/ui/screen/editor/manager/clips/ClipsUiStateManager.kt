package com.ixdenex.android.app.ui.screen.editor.manager.clips

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.editor.domainEditor.clips.ClipsEditor
import com.ixdenex.android.editor.domainEditor.editClip.ClipEditor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import editor.playback.PlaybackController
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Runs clip actions against the shared editor and exposes whether one is in progress.
 */
@ActivityRetainedScoped
class ClipsUiStateManager @Inject constructor(
    private val clipEditor: ClipsEditor,
    private val singleClipEditor: ClipEditor,
    private val videoPlayer: PlaybackController,
) {
    private val processingState = MutableStateFlow(false)
    val processing: StateFlow<Boolean> = processingState.asStateFlow()

    /**
     * Read on each access, so it reflects the editor's latest clips.
     */
    val clips: List<Clip>
        get() = clipEditor.getClipsFlow().value

    suspend fun trigger(action: ClipAction) {
        // Raised before the editor call and lowered after it, so observers see true for the whole
        // action.
        processingState.value = true
        when (action) {
            is ClipAction.ReplaceClips -> clipEditor.add(action.clips)
        }
        processingState.value = false
    }
}
