package com.ixdenex.android.app.ui.screen.template.editor.managers

import com.ixdenex.android.template.domain.sdk.TemplatePlayer
import template.core.TemplateCore
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import template.editing.PlaybackState
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.plus

/**
 * The idea is to make use of StateFlow to offer state updates. Most of the data are driven by the
 * attached TemplatePlayer.
 */
class PreviewUiStateManager @AssistedInject constructor(
    private val templatePlayer: TemplatePlayer,
    private val templateCore: TemplateCore,
    @Assisted private val scope: CoroutineScope
) {
    /**
     * Indicates that this is being paused by user, so that we don't jump in and start the preview
     * playback again when the preview is being seeked
     */
    private var pausedByUser = false

    /**
     * Indicates that playback was paused while a dialog is shown
     */
    private var dialogPause = false

    // TemplatePlayer.observePlaying() exposes the player's loading flag (true until the first preparation).
    val isLoading = templatePlayer.observePlaying()

    /**
     * Only flips between playing and not playing are emitted; repeated Playing updates that differ
     * only in progress are dropped.
     */
    val playingState = templatePlayer.observeState().map { it is PlaybackState.Playing }.distinctUntilChanged()

    /**
     * Stop (playback reached the end) reports the full duration and Idle reports zero, so the bar sits at either end.
     * ProgressProps() is shown until both flows have emitted, and the upstream stops when
     * nothing collects.
     */
    val progress = combine(
        templatePlayer.duration,
        templatePlayer.observeState()
    ) {
            duration,
            state
        ->
        when (state) {
            is PlaybackState.Pause, is PlaybackState.Playing -> ProgressProps(
                state.progress,
                duration
            )
            is PlaybackState.Stop -> ProgressProps(duration, duration)
            is PlaybackState.IdleState -> ProgressProps(Duration.ZERO, duration)
        }
    }.stateIn(
        scope + Dispatchers.Default,
        SharingStarted.WhileSubscribed(),
        ProgressProps()
    )

    fun outputSize() = templatePlayer.outputSize

    fun handle(action: PlayerAction) {
        when (action) {
            is PlayerAction.Seek -> {
                // Without an explicit auto-play flag, only resume if the user didn't pause
                templatePlayer.seekTo(
                    action.duration, action.isAutoPlay ?: !pausedByUser,
                    action.onSeekDone
                )
            }
            is PlayerAction.Seeking -> {
                // Scrubbing pauses first so playback does not run on while the position moves.
                // Seek later decides whether to resume.
                if (templatePlayer.isPlaying) templatePlayer.pause()
                templatePlayer.setPosition(action.duration)
            }
            is PlayerAction.Pause -> {
                if (action.byUser) {
                    pausedByUser = true
                }
                if (action.showingDialog) {
                    dialogPause = true
                }
                templatePlayer.pause()
            }
            is PlayerAction.Play -> {
                if (action.dismissingDialog) {
                    dialogPause = false
                }
                // Play is ignored while either pause flag is set. Dismissing a dialog clears only
                // dialogPause, so a user pause still blocks playback; only Toggle and Release
                // clear pausedByUser.
                if (pausedByUser || dialogPause || templatePlayer.isPlaying) return
                pausedByUser = false
                templatePlayer.play()
            }
            is PlayerAction.Destroy -> {
                // The player is destroyed before the core.
                templatePlayer.destroy()
                templateCore.destroy()
            }
            is PlayerAction.Release -> {
                pausedByUser = false
                // Release forgets any user pause and restarts from zero with playback on.
                templatePlayer.seekTo(Duration.ZERO, true)
            }
            is PlayerAction.Toggle -> {
                // isPlaying() is read before pausing, so the flag is set only when a user toggle
                // stops playback. Resuming, or a toggle not by the user, clears it.
                pausedByUser = action.byUser && templatePlayer.isPlaying
                if (templatePlayer.isPlaying) {
                    templatePlayer.pause()
                } else {
                    templatePlayer.play()
                }
            }
            is PlayerAction.PlayClip -> {
                templatePlayer.setTrimRange(action.startTime, action.endTime)
            }
        }
    }

    companion object {
        @AssistedFactory
        interface Factory {
            fun create(scope: CoroutineScope): PreviewUiStateManager
        }
    }
}
