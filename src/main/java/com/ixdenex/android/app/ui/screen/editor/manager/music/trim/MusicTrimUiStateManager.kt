/*
 * Maps the trim stream's current clip to one of three UI states and forwards each trim action to
 * TrimMusic. Before forwarding an action, it calls updateState with a flag that is true for any
 * action other than Apply or Undo.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.music.trim

import com.ixdenex.android.domain.entity.editor.AudioClip
import com.ixdenex.android.editor.domainEditor.music.trim.TrimAction
import com.ixdenex.android.editor.domainEditor.music.trim.TrimMusic
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.state.SaveableStateHolder
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@ActivityRetainedScoped
class MusicTrimUiStateManager @Inject constructor(private val trimMusic: TrimMusic) : SaveableStateHolder() {

    sealed interface UiState {
        object NoClip : UiState
        object StartAtZero : UiState
        data class StartAsPerTime(val time: Long) : UiState
    }

    val uiState: Flow<UiState> =
        trimMusic.clips.map { clip: AudioClip? ->
            when {
                clip == null -> UiState.NoClip
                // A clip starting at zero gets its own state rather than StartAsPerTime(0). For
                // example, a clip starting at 1500 maps to StartAsPerTime(1500).
                clip.startTime == 0L -> UiState.StartAtZero
                else -> UiState.StartAsPerTime(clip.startTime)
            }
        }

    suspend fun dispatch(action: TrimAction) {
        updateState { action !is TrimAction.Apply && action !is TrimAction.Undo }
        trimMusic.trigger(action)
    }
}
