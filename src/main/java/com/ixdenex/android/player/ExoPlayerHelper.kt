/*
 * Drives an ExoPlayer shown in a StyledPlayerView, follows the owner's lifecycle and turns player
 * state changes into simpler listener callbacks. The constructor takes a data source factory kept
 * in the companion object, shared by every instance and rebuilt only when the cache flag differs
 * from the last one used or none exists, then creates the player and attaches it to the view.
 * Resume starts playback if shouldResumePlayback allows it, pause stops playback and destroy
 * releases the player. load resets position tracking and sets awaitingReady, which
 * PlayerEventForwarder clears on the next ready state so that onFirstReady fires once per load.
 */
package com.ixdenex.android.player

import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import videoplayer.VideoPlayerFactory

class ExoPlayerHelper(
    val mContext: Context,
    private val app_name: String,
    private val lifecycleOwner: LifecycleOwner,
    private val playerView: StyledPlayerView,
    private val enableCache: Boolean,
    private val loopVideo: Boolean,
    private val loopCount: Int,
    private val handleAudioFocus: Boolean,
    private val shouldResumePlayback: () -> Boolean,
) {
    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface PlayerListener {
        fun onStart() {}
        fun onError(error: PlaybackException?) {}
        fun onPlayingChanged(isPlaying: Boolean) {}
        fun onBufferingChanged(isBuffering: Boolean) {}
        fun onSeekRestored(isStarting: Boolean) {}
        fun onEnded() {}
        fun onFirstReady() {}
    }

    private var playWhenReady = false
    private var mediaSource: MediaSource? = null
    /**
     * True from load until the first STATE_READY that the forwarder sees.
     */
    private var awaitingReady = false
    private val lifecycle = lifecycleOwner.lifecycle
    private val player: ExoPlayer
    private var currentUrl: String = ""
    /**
     * -1 means no ready state has been seen since the last load; the forwarder uses it to tell the
     * first ready pause from later ones.
     */
    private var lastPosition = -1L
    private val dataSourceFactory: DataSource.Factory

    init {
        // The data source factory is shared between instances and rebuilt when the cache setting changes
        if (lastCacheEnabled != enableCache || cacheDataSourceFactory == null) {
            // The default factory is built first and replaced by the cache factory when caching is
            // on. An instance made with caching on and then one made with it off rebuilds the
            // plain factory.
            cacheDataSourceFactory = null
            cacheDataSourceFactory =
                VideoPlayerFactory.createDefaultDataSourceFactory(
                    context = mContext,
                )
            if (enableCache) {
                cacheDataSourceFactory = VideoPlayerFactory.createCacheDataSourceFactory(
                    context = mContext
                )
            }
        }
        lastCacheEnabled = enableCache
        // The block above always assigns the factory when it was null, so the assertion holds.
        dataSourceFactory = cacheDataSourceFactory!!
        player = VideoPlayerFactory.createPlayer(
            context = mContext,
            handleAudioFocus = handleAudioFocus,
        )
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.player = player

        // The observer is added once per instance; after ON_DESTROY the player is released and
        // this helper cannot play again.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            onLifecycleEvent(source, event)
        })
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Resuming starts playback only when the caller's callback agrees, while pausing
                // always stops it.
                if (shouldResumePlayback()) {
                    setPlayWhenReady(true)
                }
            }

            Lifecycle.Event.ON_PAUSE -> setPlayWhenReady(false)
            Lifecycle.Event.ON_DESTROY -> player.release()
            else -> {}
        }
    }

    private fun applyRepeatMode() {
        player.repeatMode = if (loopVideo) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    fun setPlayWhenReady(value: Boolean) {
        player.playWhenReady = value
    }

    fun setAudible(value: Boolean) {
        player.volume = if (value) 1.0f else 0.0f
    }

    fun getCurrentPosition(): Int {
        return player.currentPosition.toInt()
    }

    fun getDuration(): Int {
        // When the duration is unknown ExoPlayer reports C.TIME_UNSET, a large negative value,
        // which the clamp turns into Int.MIN_VALUE instead of wrapping.
        return player.duration.coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
    }

    fun removeCache() {
        // Deletion runs on the IO dispatcher inside the lifecycle scope, so the job is cancelled
        // if the owner is destroyed first.
        lifecycle.coroutineScope.launch {
            withContext(Dispatchers.IO) {
                File(mContext.cacheDir, "media").deleteRecursively()
            }
        }
    }

    private class PlayerEventForwarder(
        private val listener: PlayerListener,
        private val helper: ExoPlayerHelper,
    ) : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            listener.onError(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // This runs before the state-specific callbacks, so onFirstReady comes ahead of
            // onStart or onSeekRestored for the same event.
            if (helper.awaitingReady && playbackState == Player.STATE_READY) {
                helper.awaitingReady = false
                listener.onFirstReady()
            }
            when (playbackState) {
                Player.STATE_BUFFERING -> listener.onBufferingChanged(true)
                Player.STATE_READY -> {
                    listener.onBufferingChanged(false)
                    if (playWhenReady) {
                        listener.onStart()
                    } else {
                        // A ready state while paused reports true only the first time after a
                        // load, since lastPosition is then -1; the position stored below makes
                        // later ones report false.
                        if (helper.lastPosition != -1L) {
                            listener.onSeekRestored(false)
                        } else {
                            listener.onSeekRestored(true)
                        }
                    }
                    helper.lastPosition = helper.getCurrentPosition().toLong()
                    listener.onPlayingChanged(playWhenReady)
                }
                Player.STATE_ENDED -> {
                    listener.onBufferingChanged(false)
                    listener.onEnded()
                }
                Player.STATE_IDLE -> listener.onBufferingChanged(false)
            }
        }
    }

    fun seekTo(position: Long) {
        // Seeking also turns playback on, even when the player was paused.
        setPlayWhenReady(true)
        player.seekTo(position)
    }

    fun setPlayerListener(playWhenReady: Boolean, listener: PlayerListener) {
        this.playWhenReady = playWhenReady
        // Each call adds another forwarder and none is removed, so repeated calls deliver each
        // event to every listener given.
        player.addListener(PlayerEventForwarder(listener, this))
    }

    fun load(url: String, shouldPlay: Boolean) {
        // Clearing the source, URL and position first makes the new load start from the
        // first-ready state.
        mediaSource = null
        currentUrl = url
        lastPosition = -1L
        val uri = Uri.parse(url)
        mediaSource = VideoPlayerFactory.createMediaSource(
            context = mContext,
            url = uri,
            dataSourceFactory = this.dataSourceFactory,
        )
        applyRepeatMode()
        awaitingReady = true
        player.setMediaSource(mediaSource!!)
        player.prepare()
        // Outside RESUMED the playWhenReady flag is left as it was, and the next ON_RESUME decides
        // whether playback starts.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            setPlayWhenReady(shouldPlay)
        }
    }

    fun stopAndSave() {
        // The position and repeat mode go into companion fields, so the last helper to stop
        // overwrites what earlier ones saved.
        savedPosition = player.currentPosition
        savedRepeatMode = player.repeatMode
        player.stop()
    }

    /**
     * These fields are shared by every instance in the process, not held per player.
     */
    companion object {
        private var cacheDataSourceFactory: DataSource.Factory? = null
        private var lastCacheEnabled = false
        private var savedRepeatMode = 0
        private var savedPosition = 0L
    }
}
