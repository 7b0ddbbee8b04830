/*
 * Routes preview commands to the PlaybackController and keeps three flags (paused by user, reset
 * on next play, dialog showing) that decide whether a Play request resumes playback. Every action
 * is dropped while preparing is true, and preparing starts true, so setPreparing(false) must be
 * called before any command takes effect. uiState builds PreviewUiState from the player's state
 * stream, and an Available surface event attaches the surface to the player.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.preview

import com.ixdenex.android.editor.domainEditor.DraftAdapter
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import editor.playback.PlaybackController
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

/**
 * Manager layer for the UiState for preview layer
 */
@ActivityRetainedScoped
class PreviewUiStateManager @Inject constructor(
    private val videoPlayer: PlaybackController,
    private val draftAdapter: DraftAdapter,
) {

    /**
     * Set by a user Pause or by a user Toggle made while playing. It blocks Play until Toggle,
     * Stop or setPausedByUser clears it, and getIsAutoPlayable reads it.
     */
    private var pausedByUser = false
    private var resetOnNextPlay = false
    private var dialogShowing = false

    private val preparing = MutableStateFlow(true)
    val preparingFlow = preparing.asStateFlow()

    fun getIsAutoPlayable() = !pausedByUser

    val isPlaying get() = videoPlayer.isPlaying()

    /**
     * isPlaying is read at emission time, so a state other than Pause still maps to true when the
     * player is not playing. distinctUntilChanged drops repeated values.
     */
    val uiState: Flow<PreviewUiState> = videoPlayer.playbackState
        .map { PreviewUiState(!isPlaying || it is PlayerState.Pause) }
        .distinctUntilChanged()

    private fun resetFlags() {
        dialogShowing = false
        resetOnNextPlay = false
    }

    suspend fun setPreparing(isPreparing: Boolean) {
        preparing.emit(isPreparing)
    }

    fun handleAction(action: PreviewAction) {

        if (preparing.value) {
            return
        }

        when (action) {
            is PreviewAction.ChangeLoop -> {
                videoPlayer.setLoopPlay(action.willLoop)
            }
            is PreviewAction.Toggle -> {
                // This is evaluated before togglePlayback. A user toggle made while playing marks
                // a user pause, and one made while paused clears it.
                pausedByUser = action.byUser && videoPlayer.isPlaying()
                videoPlayer.togglePlayback(resetOnNextPlay)
                resetFlags()
            }
            is PreviewAction.Seek -> {
                videoPlayer.seekTo(action.seekTo, action.syncTimeline)
            }
            is PreviewAction.Play -> {
                if (action.dismissingDialog) {
                    dialogShowing = false
                }

                // Play is ignored after a user pause or while a dialog shows. For example,
                // Play(dismissingDialog = true) clears only the dialog flag, so it still returns
                // if the user had paused.
                if (pausedByUser || dialogShowing) {
                    return
                }

                // A pending reset turns this Play into stop() instead of play(), and resetFlags
                // then clears the reset.
                if (resetOnNextPlay) {
                    videoPlayer.stop()
                } else {
                    videoPlayer.play()
                }

                resetFlags()
            }
            is PreviewAction.Pause -> {

                // These flags are only set here, never cleared. They are recorded even when the
                // player is already paused, so they still affect the next Play.
                if (action.fromUserAction) {
                    pausedByUser = true
                }

                if (action.resetOnNextPlay) {
                    resetOnNextPlay = true
                }

                if (action.showingDialog) {
                    dialogShowing = true
                }

                if (!videoPlayer.isPlaying()) {
                    return
                }

                videoPlayer.pause()
            }
            PreviewAction.Reset -> {
                videoPlayer.reset()
            }
            is PreviewAction.SetPlayRange -> {
                // null is passed when the excess portion is to play; otherwise the range runs from
                // zero to the draft's duration.
                val playbackRange = when {
                    action.willPlayExcessPortion -> null
                    else -> Duration.ZERO to draftAdapter.getDuration()
                }

                // Blocks the calling thread until setPlayRange completes on the Default
                // dispatcher.
                runBlocking(Dispatchers.Default) {
                    videoPlayer.setPlayRange(playbackRange)
                }
            }
            PreviewAction.Stop -> {
                videoPlayer.stop()
                // Stop clears all three flags, so the next Play goes ahead.
                pausedByUser = false
                resetFlags()
            }
            PreviewAction.Destroy -> videoPlayer.destroy()
        }
    }

    fun handleSurfaceEvent(action: PreviewSurfaceEvent) {
        when (action) {
            is PreviewSurfaceEvent.Available -> {
                videoPlayer.attachSurface(action.surface)
            }
            else -> {
            }
        }
    }

    /** Whether the main preview is to play: false while another player (the edit-clip preview) plays. */
    var isPlayWhenReady = true
        private set

    /** Plays or pauses the main preview, e.g. while the edit-clip preview plays its own clip. */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        isPlayWhenReady = playWhenReady
        // This goes through handleAction, so while preparing the action is dropped even though
        // isPlayWhenReady has already changed. The default Pause() sets no flags.
        handleAction(if (playWhenReady) PreviewAction.Play() else PreviewAction.Pause())
    }

    fun setPausedByUser(paused: Boolean) {
        pausedByUser = paused
    }
}
