/*
 * Adapts a TemplateSingleMediaPlayer for the clip preview: it exposes the player's preparing state
 * and a derived position flow, passes surface setup to prepare, and turns player actions into
 * player calls. Pause, Play, Restart and Toggle share the pausedByUser flag, so a user pause
 * changes how later actions from other sources behave.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mediaplayer.TemplateSingleMediaPlayer
import javax.inject.Inject

class ClipPreviewUiStateManager @Inject constructor(private val mediaPlayer: TemplateSingleMediaPlayer) {

    val playingState = mediaPlayer.preparingState
    /**
     * Each playback state emission is mapped to its progress minus the player's currentPosition,
     * which is read at the moment of that emission rather than stored.
     */
    val playbackPosition: Flow<Duration> =
        mediaPlayer.playbackState.map {
            it.progress.minus(mediaPlayer.currentPosition)
        }

    suspend fun dispatch(action: SurfaceAction) {
        when (action) {
            is SurfaceAction.Init -> mediaPlayer.prepare(
                action.surfaceView,
                action.canvasSize,
                action.templateClip,
                action.onInit
            )
        }
    }

    // Remembers a pause made by the user so that a Play not made by the user won't resume playback
    private var pausedByUser = false
    fun onAction(action: PlayerAction2) {
        when (action) {
            is PlayerAction2.Pause -> {
                if (action.byUser) {
                    pausedByUser = true
                }
                // The user flag is recorded before this check, so a user Pause sent while already
                // paused still blocks later non-user Play actions.
                if (!mediaPlayer.isPlaying()) return
                mediaPlayer.pause()
            }
            is PlayerAction2.Play -> {
                // Clearing the flag before the check lets the user's own Play resume playback after
                // a user pause.
                if (action.byUser) {
                    pausedByUser = false
                }
                // A non-user Play after a user Pause does nothing, and a Play while already
                // playing is ignored, so play is never called twice.
                if (pausedByUser || mediaPlayer.isPlaying()) return
                mediaPlayer.play()
            }
            is PlayerAction2.Seek -> {
                mediaPlayer.seeking(action.duration)
            }
            is PlayerAction2.Destroy -> {
                mediaPlayer.destroy()
            }
            is PlayerAction2.Restart -> {
                // After the seek, playback resumes only when the user has not paused; the
                // completion callback does nothing.
                mediaPlayer.seekTo(action.from, !pausedByUser) {}
            }
            is PlayerAction2.Toggle -> {
                // The flag becomes true only when a user toggle pauses a playing player; any
                // toggle that resumes, or any non-user toggle, clears it.
                pausedByUser = action.byUser && mediaPlayer.isPlaying()
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause()
                } else {
                    mediaPlayer.play()
                }
            }
        }
    }
}
