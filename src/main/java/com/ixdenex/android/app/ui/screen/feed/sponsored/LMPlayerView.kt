/*
 * Hosts a MasterExoPlayer in a ConstraintLayout and turns its player callbacks into PlayerState
 * values sent through onPlayerStateChanged, while a ProgressTicker reports position and duration
 * through onProgressChanged. The inner listener starts the ticker on start, playback and
 * buffering, and stops it on error, pause and seek restore. Removing any child also stops it.
 */
package com.ixdenex.android.app.ui.screen.feed.sponsored

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.PlaybackException
import com.ixdenex.android.R
import com.ixdenex.android.player.ExoPlayerHelper
import com.ixdenex.android.player.MasterExoPlayer
import com.ixdenex.android.player.ProgressTicker
import java.time.Duration

class LMPlayerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class ActionState {
        TapPause,
        TapResume,
        ExoStart,
        ExoStop
    }

    /**
     * Written only by the listener, as ExoStart on start and ExoStop on seek restore; outside code
     * can read it but not set it.
     */
    var lastRecordedActionState: ActionState? = null; private set

    sealed class PlayerState {
        object Idle : PlayerState()
        object Playing : PlayerState()
        object Paused : PlayerState()
        object Ended : PlayerState()
        data class Ready(val duration: Duration) : PlayerState()
        data class Stopped(val position: Duration, val duration: Duration) : PlayerState()
        data class Finished(val duration: Duration) : PlayerState()
        data class Error(val throwable: Throwable?) : PlayerState()
    }

    /**
     * Created on first access, which is the addView in init; setting the listener here sends every
     * player callback through PlayerEventListener.
     */
    private val videoView: MasterExoPlayer by lazy {
        MasterExoPlayer(context, attrs, defStyleAttr).apply {
            id = R.id.video_view
            listener = PlayerEventListener()
        }
    }

    /**
     * Each tick reads position and duration as milliseconds and wraps them in Duration before
     * calling onProgressChanged.
     */
    private val progressTracker =
        ProgressTicker(
            onProgress = {
                val position = videoView.getCurrentPosition()
                val duration = videoView.getDuration()
                onProgressChanged(
                    Duration.ofMillis(position.toLong()),
                    Duration.ofMillis(duration.toLong())
                )
            }
        )

    /**
     * Both default to no-ops, so events fired before a caller assigns them are dropped.
     */
    var onPlayerStateChanged: (PlayerState) -> Unit = { }
    var onProgressChanged: (Duration, Duration) -> Unit = { _, _ -> }

    init {
        // Index 0 puts the player under any children added later.
        addView(videoView, 0)
    }

    override fun onViewRemoved(child: View?) {
        progressTracker.stop()
        super.onViewRemoved(child)
    }

    private inner class PlayerEventListener : ExoPlayerHelper.PlayerListener {
        override fun onError(throwable: PlaybackException?) {
            progressTracker.stop()
            onPlayerStateChanged(PlayerState.Error(throwable))
        }

        override fun onStart() {
            progressTracker.start()
            lastRecordedActionState = ActionState.ExoStart
            // Start reports Idle; Playing is reported separately by onPlayingChanged.
            onPlayerStateChanged(PlayerState.Idle)
        }
        override fun onEnded() {
            super.onEnded()
            onPlayerStateChanged(PlayerState.Finished(Duration.ofMillis(videoView.getDuration().toLong())))
            // Rewinds after Finished is sent; if the helper is null, no seek happens.
            videoView.getPlayerHelper()?.seekTo(0)
        }
        override fun onSeekRestored(isAutoPlay: Boolean) {
            progressTracker.stop()
            lastRecordedActionState = ActionState.ExoStop
            // The ticker stops in both cases, but Stopped with position and duration is sent only
            // when playback is not auto-play.
            if (isAutoPlay != true) {
                onPlayerStateChanged(
                    PlayerState.Stopped(
                        Duration.ofMillis(videoView.getCurrentPosition().toLong()),
                        Duration.ofMillis(videoView.getDuration().toLong())
                    )
                )
            }
        }
        override fun onPlayingChanged(isPlaying: Boolean) {
            val newState: PlayerState
            if (isPlaying) {
                progressTracker.start()
                newState = PlayerState.Playing
            } else {
                progressTracker.stop()
                newState = PlayerState.Paused
            }
            onPlayerStateChanged(newState)
        }
        override fun onBufferingChanged(isBuffering: Boolean) {
            // The start of buffering resumes ticks and reports Ended; the end of buffering sends
            // nothing.
            if (isBuffering) {
                progressTracker.start()
                onPlayerStateChanged(PlayerState.Ended)
            }
        }
        override fun onFirstReady() {
            onPlayerStateChanged(PlayerState.Ready(Duration.ofMillis(videoView.getDuration().toLong())))
        }
    }
}
