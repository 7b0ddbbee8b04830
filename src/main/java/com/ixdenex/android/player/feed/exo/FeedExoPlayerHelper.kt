/*
 * Wraps one looping ExoPlayer behind PlayerController and forwards its events, plus periodic
 * progress, to a single PlaybackListener. prepare moves an internal state from Idle to Preparing.
 * The player listener turns Preparing into Finished when the player first reaches ready, so each
 * Finished spans prepare to ready; a new prepare before that reports the old one as interrupted. A
 * ProgressTicker, started and stopped from player state changes, polls position and duration and
 * signals onEnded near the end of the first loop. The owner's lifecycle events drive resume, pause
 * and final release of the player.
 */
package com.ixdenex.android.player.feed.exo

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.ixdenex.android.player.ProgressTicker
import videoplayer.VideoPlayerFactory
import app.player.PlaybackListener
import app.player.PlaybackState
import app.player.PlayerController

internal class FeedExoPlayerHelper(
  private val context: Context,
  private val lifecycleOwner: LifecycleOwner,
  private val shouldResumePlayback: () -> Boolean
) : PlayerController<StyledPlayerView> {

  private var listener: PlaybackListener? = null
  private var playerView: StyledPlayerView? = null

  /**
   * Wall-clock millis of the latest prepare, used as startedAt of the Finished state; reset to
   * zero once reported or on release.
   */
  private var lastPrepareTime: Long = 0L
  private var savedWindowIndex = 0
  private var savedPosition: Long = 0L
  /**
   * Counts automatic loop transitions since the last prepare, which resets it to zero.
   */
  private var loopCount: Int = 0
  private val playerListener = PlayerListener()
  private var prepareState: PlaybackState = PlaybackState.IdleState
  /**
   * Stays -1 until the first STATE_READY after prepare, so onPlayerStateChanged can tell that
   * first paused ready state from later ones.
   */
  private var lastSeenPosition = -1L
  private val dataSourceFactory: DataSource.Factory
  private var exoPlayer: ExoPlayer

  private var progressTicker: ProgressTicker

  init {
    dataSourceFactory = VideoPlayerFactory.createDefaultDataSourceFactory(context)
    exoPlayer = VideoPlayerFactory.createPlayer(context, handleAudioFocus = true).apply {
      // With repeat-one the item loops instead of reaching STATE_ENDED, and each wrap arrives as
      // an automatic position discontinuity.
      setRepeatMode(Player.REPEAT_MODE_ONE)
      addListener(playerListener)
    }
    // Runs on each tick: reports progress, then checks the near-end window.
    progressTicker = ProgressTicker {
      val position = exoPlayer.currentPosition.toInt()
      val duration = exoPlayer.duration.toInt()
      listener?.onProgress(position, duration)
      checkNearEnd(position, duration)
    }

    lifecycleOwner.lifecycle.addObserver(
      LifecycleEventObserver { _, event ->
        handleLifecycleEvent(event)
      }
    )
  }

  private fun handleLifecycleEvent(event: Lifecycle.Event) {
    when (event) {
      // When shouldResumePlayback returns true, setMuted(true) sets the player's playWhenReady to
      // true; ON_PAUSE sets it to false the same way.
      Lifecycle.Event.ON_RESUME -> {
        if (shouldResumePlayback()) {
          // resume
          setMuted(true)
        }
      }
      Lifecycle.Event.ON_PAUSE -> {
        // pause
        setMuted(false)
      }
      // The ticker is stopped first so it does not poll the player after release; the player
      // itself is released only here, not in release().
      Lifecycle.Event.ON_DESTROY -> {
        progressTicker.stop()
        exoPlayer.removeListener(playerListener)
        exoPlayer.release()
      }
      else -> Unit
    }
  }

  /**
   * Check if the timer is near end
   */
  private fun checkNearEnd(position: Int, duration: Int) {
    // Only during the second pass (loopCount 1). Example: duration 10000 and position 8000 satisfy
    // 8000 >= 10000 - 2000, so onEnded fires, and it fires again on every later tick inside that
    // window.
    if (loopCount == 1) {
      val nearEnd = duration > 1 && position >= duration - 2000
      if (nearEnd) {
        listener?.onEnded()
      }
    }
  }

  override fun setMuted(muted: Boolean) {
    exoPlayer.setPlayWhenReady(muted)
  }

  override fun getVolume(): Float {
    return exoPlayer.volume
  }

  override fun setPlayWhenReady(playWhenReady: Boolean) {
    setVolume(if (playWhenReady) 1F else 0F)
  }

  override fun prepare(videoId: String, url: String, playWhenReady: Boolean) {
    loopCount = 0
    lastSeenPosition = -1L
    progressTicker.stop()

    val startPlayTime = System.currentTimeMillis()

    // Closes out the previous state: a pending Preparing is reported as an interrupted Finished
    // ending now, and an earlier Finished is reported again through onFinishedState.
    when (val state = prepareState) {
      PlaybackState.IdleState -> {
      }
      is PlaybackState.Finished -> {
        listener?.onFinishedState(state)
      }
      is PlaybackState.Preparing -> {
        val nextState = PlaybackState.Finished(
          videoId = state.videoId,
          startedAt = state.startedAt,
          endAt = startPlayTime,
          interrupted = true
        )
        listener?.onFinishedState(nextState)
      }
    }
    lastPrepareTime = startPlayTime
    prepareState = PlaybackState.Preparing(videoId, startPlayTime)

    val videoSource = VideoPlayerFactory.createMediaSource(context, Uri.parse(url), dataSourceFactory)
    exoPlayer.run {
      setMediaSource(videoSource)
      prepare()
      setPlayWhenReady(playWhenReady)
    }
    // Rebinds any attached view in case it lost the player.
    playerView?.player = exoPlayer
  }

  override fun release() {
    prepareState = PlaybackState.IdleState
    lastPrepareTime = 0L
  }

  override fun setPlaybackListener(listener: PlaybackListener?) {
    this.listener = listener
  }

  override fun getCurrentPosition(): Int {
    return exoPlayer.currentPosition.toInt()
  }

  override fun getDuration(): Int {
    // Clamps before narrowing so an unknown duration, which ExoPlayer reports as a large negative
    // constant, becomes Int.MIN_VALUE instead of wrapping to an arbitrary value.
    return exoPlayer.duration.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
  }

  override fun isPlaying(): Boolean {
    return exoPlayer.isPlaying
  }

  override fun seekTo(position: Long) {
    exoPlayer.seekTo(position)
  }

  override fun setVolume(volume: Float) {
    exoPlayer.volume = volume
  }

  override fun stop() {
    // Captures the position and item index before stop clears the loaded media.
    savedPosition = exoPlayer.currentPosition
    savedWindowIndex = exoPlayer.currentMediaItemIndex
    listener?.onBufferingChanged(false)
    exoPlayer.stop()
  }

  fun attachView(playerView: StyledPlayerView) {
    playerView.player = exoPlayer
    this.playerView = playerView
  }

  override fun setPlayerView(playerView: StyledPlayerView) {
    val oldPlayerView = this.playerView
    if (oldPlayerView == null) {
      attachView(playerView)
    } else {
      // Moves the player's surface from the old view to the new one without rebuilding the player.
      StyledPlayerView.switchTargetView(exoPlayer, oldPlayerView, playerView)
      this.playerView = playerView
    }
  }

  private inner class PlayerListener : Player.Listener {

    override fun onPositionDiscontinuity(
      oldPosition: Player.PositionInfo,
      newPosition: Player.PositionInfo,
      reason: Int
    ) {
      super.onPositionDiscontinuity(oldPosition, newPosition, reason)
      // Only automatic transitions count, so user seeks leave loopCount unchanged.
      if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
        loopCount++
        listener?.onPlay()
      }
    }

    override fun onPlayerError(error: PlaybackException) {
      listener?.onPause()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
      when (playbackState) {
        Player.STATE_READY -> {
          when (val state = prepareState) {
            is PlaybackState.Preparing -> {
              // Check if is ready to play -> set state to ready
              val videoId = state.videoId
              val preparedAt = lastPrepareTime
              val startedAt = System.currentTimeMillis()
              // Example: prepare at 1000 ms and ready at 1450 ms give startedAt 1000 and endAt
              // 1450. Storing this state keeps later READY events from reporting again.
              val finishedState = PlaybackState.Finished(
                videoId = videoId,
                startedAt = preparedAt,
                endAt = startedAt,
                interrupted = false
              )
              listener?.onFinished(finishedState)
              lastPrepareTime = 0L
              prepareState = finishedState
            }
            else -> Unit
          }
        }
      }
      // A second pass over the same state drives listener callbacks and the ticker, independent of
      // the Finished bookkeeping above.
      when (playbackState) {
        Player.STATE_ENDED -> {
          progressTicker.stop()
          // Video has ended
          listener?.onPlayWhenReadyChanged(false)
          listener?.onPlay()
        }
        Player.STATE_IDLE -> {
          // The player does not have any media to play
          listener?.onPlayWhenReadyChanged(false)
        }
        Player.STATE_BUFFERING -> {
          listener?.onPlayWhenReadyChanged(true)
          progressTicker.start()
        }
        Player.STATE_READY -> {
          /* The player is able to play from the current position */
          listener?.onPlayWhenReadyChanged(false)
          if (playWhenReady) {
            // Player is playing
            listener?.onStart()
            progressTicker.start()
          } else {
            // On the first paused ready state after prepare, buffering is reported as true; on
            // later paused ready states it is reported as false.
            if (lastSeenPosition != -1L) {
              listener?.onBufferingChanged(false)
              progressTicker.stop()
            } else {
              listener?.onBufferingChanged(true)
              progressTicker.stop()
            }
          }
          // Marks that a ready state has been seen since the last prepare.
          lastSeenPosition = getCurrentPosition().toLong()
          listener?.onMutedChanged(playWhenReady)
        }
        else -> {
        }
      }
    }
  }
}
