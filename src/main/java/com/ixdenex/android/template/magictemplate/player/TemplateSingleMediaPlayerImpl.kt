/*
 * Drives a preview player for a single template clip and publishes its status as StateFlows.
 * prepare must run first: it creates the player on the surface, maps the clip to a media item and
 * loads it with a callback. Only when that callback reports the prepared state does playback start
 * and the prepared flag let withPlayer forward seek, pause, play and transform calls. The callback
 * also loops the clip by seeking back to its start when progress passes the end or playback
 * completes. Every seek rewrites the media item's start times, which also serve as the reported
 * position.
 */
package com.ixdenex.android.template.magictemplate.player

import android.content.Context
import android.graphics.Point
import android.view.SurfaceView
import com.talnenor.solution.player.BasePlayer
import com.ixdenex.android.template.domain.data.TemplateClip
import com.ss.android.ugc.cut_ui.MediaItem
import templateengine.TemplateEngine
import templateengine.createPreviewPlayer
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import mapper.TemplateClipMapper
import mediaplayer.TemplateSingleMediaPlayer
import template.editing.PlaybackState
import app.player2.PlayerCallback
import app.player2.PreviewPlayer

class TemplateSingleMediaPlayerImpl(appContext: Context) : TemplateSingleMediaPlayer {

    private val context: Context = appContext

    private var player: PreviewPlayer? = null
    /**
     * Set true only by the prepared callback and reset by destroy. It gates every withPlayer call.
     */
    private var prepared = false
    /**
     * Its sourceStartTime is both the loop start and the value returned as currentPosition.
     */
    private var mediaItem: MediaItem? = null

    private val _playbackState = MutableStateFlow<PlaybackState>(PlaybackState.IdleState)
    override val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()

    /**
     * Reports the last seek target, not the live playback position. It is zero before a media item
     * exists.
     */
    override val currentPosition: Duration
        get() = Duration.ofMillis(mediaItem?.sourceStartTime ?: 0)

    /**
     * Changes the item's times even when no player is ready. The callback always receives the
     * requested duration. Seeking to 1500 ms sets both start times to 1500 and asks the player to
     * seek to 1500.
     */
    override fun seekTo(duration: Duration, isAutoPlay: Boolean, callback: (Duration) -> Unit) {
        val position = duration.toMillis()
        mediaItem?.sourceStartTime = position
        mediaItem?.targetStartTime = position
        withPlayer {
            it.seekTo(position.toInt(), isAutoPlay)
        }
        callback(duration)
    }

    /**
     * The media item and the state flows are kept, so a later prepare starts from a fresh player.
     */
    override fun destroy() {
        // Failures while releasing the player are ignored
        runCatching {
            player?.release()
            player = null
            prepared = false
        }
    }

    // Runs the block only once the player is prepared; failures are logged
    private fun withPlayer(block: (PreviewPlayer) -> Unit) {
        // When no prepared player exists, the block is silently skipped.
        runCatching {
            player?.takeIf { prepared }?.let(block)
        }.onFailure { Logger.error(it) }
    }

    override suspend fun prepare(
        surfaceView: SurfaceView,
        canvasSize: Point,
        templateClip: TemplateClip,
        onPrepared: () -> Unit,
    ) {
        // A second call is ignored while a player exists, even if it is not prepared yet.
        if (prepared || player != null) return
        _preparingState.value = true
        player = TemplateEngine
            .createPreviewPlayer(context, surfaceView)

        Logger.debug("State: canvasSize $canvasSize")
        mediaItem = TemplateClipMapper.toMediaItem(templateClip)

        player?.loadMedia(
            mediaItem!!,
            canvasSize,
            object : PlayerCallback {
                override fun onFirstFrame() {
                    _playbackState.value = PlaybackState.Playing(Duration.ofMillis(0))
                }

                override fun onProgress(time: Long) {
                    val progress = Duration.ofMillis(time)
                    // Progress is published only in the paused or playing state. Other states
                    // leave the flow untouched.
                    when (player?.getState()) {
                        BasePlayer.PlayState.PAUSED -> _playbackState.value =
                            PlaybackState.Pause(
                                progress
                            )

                        BasePlayer.PlayState.PLAYING -> _playbackState.value =
                            PlaybackState.Playing(
                                progress
                            )

                        else -> {}
                    }

                    mediaItem?.let {
                        // With sourceStartTime 2000 and duration 5000, progress at 7000 or later
                        // seeks back to 2000 and keeps playing.
                        if (time >= (it.sourceStartTime + it.duration)) {
                            player?.seekTo(
                                it.sourceStartTime.toInt(),
                                true
                            )
                        }
                    }
                }

                override fun onError(code: Int, extra: String) {
                    Logger.debug("PlayerState: onPlayError $code $extra")
                    _playbackState.value = PlaybackState.IdleState
                }

                override fun onCompleted() {
                    mediaItem?.let { media ->
                        val progress = Duration.ofMillis(media.oriDuration)
                        if (player?.getState() == BasePlayer.PlayState.PLAYING) {
                            _playbackState.value = PlaybackState.Playing(
                                progress
                            )
                        } else {
                            _playbackState.value = PlaybackState.Pause(
                                progress
                            )
                        }
                        player?.seekTo(
                            media.sourceStartTime.toInt(),
                            true
                        )
                    }
                }

                override fun onStateChanged(state: Int) {
                    // Codes not listed here are ignored.
                    when (state) {
                        1001 -> {
                            _playbackState.value = PlaybackState.IdleState
                        }

                        // This is the only place prepared becomes true. Playback starts
                        // automatically, the preparing flag clears, and then the caller is
                        // notified.
                        1002 -> {
                            Logger.debug("PlayerState: PLAYER_STATE_PREPARED")
                            prepared = true
                            player?.start()
                            _preparingState.value = false
                            onPrepared()
                        }

                        1004 -> {
                            // Keeps the last published progress and changes only the state.
                            _playbackState.value = PlaybackState.Pause(
                                _playbackState.value.progress
                            )
                        }

                        1005 -> {
                            // Progress restarts from zero.
                            _playbackState.value = PlaybackState.Playing(Duration.ZERO)
                        }

                        1006 -> {
                            Logger.debug("PlayerState: PLAYER_STATE_ERROR")
                            _playbackState.value = PlaybackState.IdleState
                        }

                        1007 -> {
                            _playbackState.value = PlaybackState.IdleState
                        }

                        else -> {}
                    }
                }

            }
        )
    }

    /**
     * Works like seekTo but passes no autoplay flag and invokes no callback.
     */
    override fun seeking(duration: Duration) {
        val position = duration.toMillis()
        mediaItem?.sourceStartTime = position
        mediaItem?.targetStartTime = position
        withPlayer {
            it.seeking(position.toInt())
        }
    }


    /**
     * Starts as true, so observers see a preparing state before prepare is even called.
     */
    private val _preparingState = MutableStateFlow(true)
    override val preparingState: StateFlow<Boolean> = _preparingState.asStateFlow()

    override fun transform(scale: Float, translateX: Float, translateY: Float) {
        withPlayer {
            // Only scale and translation come from the caller. The other arguments are fixed.
            it.updateTransform(
                1f,
                scale,
                0f,
                translateX,
                translateY,
                false,
                ""
            )
            it.refreshFrame()
        }
    }

    override fun isPlaying(): Boolean {
        // Reads the player directly without the prepared check. It is false when there is no
        // player.
        return player?.getState() == BasePlayer.PlayState.PLAYING
    }

    /**
     * Does nothing until the player is prepared, as does play.
     */
    override fun pause() = withPlayer {
        it.pause()
    }

    override fun play() = withPlayer {
        it.start()
    }
}
