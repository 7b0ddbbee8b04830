package com.ixdenex.android.app.ui.screen.template.editor.managers

import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import media.MediaPlayer

class ClipPreviewUiStateManager(private val mediaPlayer: MediaPlayer) {

    val playingState = mediaPlayer.observePlaying()
    val playbackPosition: Flow<Duration> =
        mediaPlayer.observeState().map {
            // Each emitted position is relative to currentPosition as read at the time of that
            // emission.
            it.progress.minus(mediaPlayer.currentPosition)
        }

    suspend fun dispatch(action: ClipPreviewAction) {
        when (action) {
            is ClipPreviewAction.ApplyAsset -> mediaPlayer.applyAsset(
                action.materialId,
                action.localUrl,
                action.thumbnailUrl,
                action.fragmentId
            )
        }
    }

    // Remembers a pause made by the user so that a Play that doesn't dismiss a dialog won't resume playback
    private var pausedByUser = false
    fun onAction(action: ClipPlayerAction) {
        when (action) {
            is ClipPlayerAction.Pause -> {
                if (action.byUser) {
                    pausedByUser = true
                }
                // The user pause is recorded even when the player is already paused, so later
                // Plays stay blocked.
                if (!mediaPlayer.isPlaying) return
                mediaPlayer.pause()
            }
            is ClipPlayerAction.Play -> {
                // Clearing the flag before the check lets a dialog dismissal resume playback after
                // a user pause.
                if (action.dismissingDialog) {
                    pausedByUser = false
                }
                if (pausedByUser || mediaPlayer.isPlaying) return
                mediaPlayer.play()
            }
            is ClipPlayerAction.Seek -> {
                mediaPlayer.setPosition(action.position)
            }
            is ClipPlayerAction.Destroy -> {
                mediaPlayer.destroy()
            }
            is ClipPlayerAction.Restart -> {
                // Restarting resumes playback only when the user has not paused.
                mediaPlayer.seek(action.time, !pausedByUser)
            }
            is ClipPlayerAction.Toggle -> {
                // Read before pausing, so the flag is set only when a user toggle stops playback;
                // toggling into play clears it.
                pausedByUser = action.byUser && mediaPlayer.isPlaying
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                } else {
                    mediaPlayer.play()
                }
            }
        }
    }
}
