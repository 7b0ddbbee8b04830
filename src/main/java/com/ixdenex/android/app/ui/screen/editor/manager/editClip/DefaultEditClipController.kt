/*
 * Keeps the clip editor's playback state and latest edit action in StateFlows: setPlaybackState
 * and sendAction publish, and collectors of playbackState and action observe. The initial values
 * are not playing at zero and no action.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.editClip

import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

internal class DefaultEditClipController @Inject constructor() : EditClipController {
    private val mutableDuration = MutableStateFlow(Duration.ZERO)
    private val duration = mutableDuration.asStateFlow()
    private val mutablePlaybackState: MutableStateFlow<PlaybackState> =
        MutableStateFlow(PlaybackState.NotPlaying(Duration.ZERO))
    override val playbackState = mutablePlaybackState.asStateFlow()

    private val mutableAction = MutableStateFlow<EditClipAction?>(null)
    override val action: StateFlow<EditClipAction?> = mutableAction.asStateFlow()

    override suspend fun sendAction(action: EditClipAction) {
        // StateFlow ignores a value equal to the current one, so sending Stop twice emits once.
        mutableAction.value = action
    }

    override fun setPlaybackState(playbackState: PlaybackState) {
        mutablePlaybackState.value = playbackState
        mutableDuration.value = playbackState.duration
    }
}
