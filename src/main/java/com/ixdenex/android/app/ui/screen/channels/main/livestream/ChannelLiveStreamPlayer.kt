/*
 * Wraps an Amazon IVS Player so that it follows a lifecycle: construction registers the wrapper as
 * an observer, ON_RESUME attaches it as the player's listener, and ON_DESTROY detaches it and
 * releases the player. Callers give it a surface, load a URI and may pause, while the player's
 * state changes are turned into the optional callbacks passed to the constructor. Reaching READY
 * starts playback on its own, so loading a URI is enough to begin playing.
 */
package com.ixdenex.android.app.ui.screen.channels.main.livestream

import android.content.Context
import android.net.Uri
import android.view.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import logging.Logger

class ChannelLiveStreamPlayer(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val isMuted: Boolean = true,
    private var onLiveStreamPaused: (() -> Unit)? = null,
    private var onLiveStreamPlayback: (() -> Unit)? = null,
    private var onLiveStreamBuffering: (() -> Unit)? = null,
    private var onLiveStreamError: ((PlayerException) -> Unit)? = null
) : Player.Listener(), LifecycleObserver {

    /**
     * The player is built on first access, muted according to the constructor flag and set to
     * loop.
     */
    private val player by lazy {
        val player: Player = Player.Factory.create(context)
        player.setMuted(isMuted)
        player.setLooping(true)
        player
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Player events reach this class only after this runs, so callbacks stay silent until the
     * lifecycle reaches ON_RESUME.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.e("LiveStreamPlayer started")
        player.addListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.e("LiveStreamPlayer destroyed")
        // The listener is removed before release so no further events reach this object once the
        // player is freed.
        player.removeListener(this)
        player.release()
    }

    fun setSurface(surface: Surface) = player.setSurface(surface)

    /**
     * Passing null detaches the current surface from the player.
     */
    fun clearSurface() = player.setSurface(null)

    fun load(uri: Uri) = player.load(uri)

    fun pause() = player.pause()

    /** Player events */
    override fun onDurationChanged(durationMs: Long) {
        Logger.e("LivestreamPlayer onDurationChanged = $durationMs")
    }

    override fun onStateChanged(state: Player.State) {
        Logger.e("LivestreamPlayer onStateChanged = $state")
        when (state) {
            Player.State.IDLE -> onLiveStreamPaused?.invoke()
            // There is no public play method, so this is the only place playback starts once a
            // loaded stream is ready.
            Player.State.READY -> player.play()
            Player.State.BUFFERING -> onLiveStreamBuffering?.invoke()
            Player.State.PLAYING -> onLiveStreamPlayback?.invoke()
            else -> {
            }
        }
    }

    override fun onQualityChanged(quality: Quality) {
        Logger.e("LivestreamPlayer onQualityChanged = $quality")
    }

    override fun onRebuffering() {
        Logger.e("LivestreamPlayer onRebuffering")
        // Rebuffering reuses the buffering callback rather than having a callback of its own.
        onLiveStreamBuffering?.invoke()
    }

    override fun onSeekCompleted(positionMs: Long) {
        Logger.e("LivestreamPlayer onSeekCompleted = $positionMs")
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        Logger.e("LivestreamPlayer onVideoSizeChanged = $width ${height}")
    }

    override fun onError(exception: PlayerException) {
        Logger.error("LivestreamPlayer onError = $exception")
        // Errors are logged even when no error callback is set.
        onLiveStreamError?.invoke(exception)
    }

    override fun onCue(cue: Cue) {
        Logger.e("LivestreamPlayer onCue = $cue")
    }
}
