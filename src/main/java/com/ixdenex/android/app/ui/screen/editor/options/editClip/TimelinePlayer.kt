/*
 * Declares the player used on the trim timeline. It loads a clip and an audio track, each with its
 * own start, end and offset times, plus a float matrix and mute and autoplay flags. Progress is
 * exposed through playbackState, and callers control looping, seeking and pause, resume or stop.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import com.ixdenex.android.app.ui.screen.editor.manager.editClip.PlaybackState
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow

interface TimelinePlayer {
    val playbackState: StateFlow<PlaybackState>
    suspend fun loadMedia(
        clipUrl: String,
        audioUrl: String,
        clipStartTimeMillis: Long,
        clipEndTimeMillis: Long,
        audioStartTimeMillis: Long,
        audioEndTimeMillis: Long,
        clipStartTimeOffset: Long,
        audioStartTimeOffset: Long,
        matrixArray: FloatArray,
        muted: Boolean,
        playWhenReady: Boolean,
        forceRestart: Boolean
    )
    fun setLoop(isLooping: Boolean)
    /**
     * By default, seeks are requested with isAccurate set to true.
     */
    fun seekTo(time: Duration, isAccurate: Boolean = true)
    fun onStop()
    fun onPause()
    fun onResume()
    /**
     * Takes a predicate as a condition for playing.
     */
    fun setRequirePlayCondition(condition: () -> Boolean)
}
