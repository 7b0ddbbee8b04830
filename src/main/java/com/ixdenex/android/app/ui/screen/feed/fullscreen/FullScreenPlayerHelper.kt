package com.ixdenex.android.app.ui.screen.feed.fullscreen

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/**
 * Plays one video in the full-screen feed screen. It follows the owner's lifecycle (through the
 * generated FullScreenPlayerHelper_LifecycleAdapter): playback pauses with the screen, resumes
 * where it was when the screen comes back, and the player is released on destroy.
 */
@Suppress("DEPRECATION")
class FullScreenPlayerHelper(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    private val playerView: StyledPlayerView,
    userAgent: String,
    listener: Player.Listener
) : LifecycleObserver {

    private val loading = MutableLiveData(false)
    private val error = MutableLiveData<PlaybackException?>(null)

    /** Whether playback should run when the screen is in front; the user's pause turns it off. */
    private var playWhenResumed = true

    private val player: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(
                DefaultDataSource.Factory(
                    context,
                    DefaultHttpDataSource.Factory().setUserAgent(userAgent)
                )
            )
        )
        .build()

    init {
        player.repeatMode = Player.REPEAT_MODE_ONE
        player.addListener(listener)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                loading.value = playbackState == Player.STATE_BUFFERING
            }

            override fun onPlayerError(playbackError: PlaybackException) {
                loading.value = false
                error.value = playbackError
            }
        })
        playerView.player = player
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun loadingState(): LiveData<Boolean> = loading

    /** Holds the last playback error; null while playback is fine. */
    fun errorState(): LiveData<PlaybackException?> = error

    fun currentPosition(): Long = player.currentPosition

    /** Null once the player is released. */
    fun isPlaying(): Boolean? = if (released) null else player.isPlaying

    /** Starts [uri] at [position] milliseconds. */
    fun play(uri: Uri, position: Long) {
        error.value = null
        player.setMediaItem(MediaItem.fromUri(uri), position)
        player.prepare()
        playWhenResumed = true
        player.playWhenReady = true
    }

    /** Loads [uri] again from the position reached before the error. */
    fun retry(uri: Uri) {
        play(uri, player.currentPosition)
    }

    fun togglePlayback() {
        playWhenResumed = !player.playWhenReady
        player.playWhenReady = playWhenResumed
    }

    private var released = false

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        playerView.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (!released) player.playWhenReady = playWhenResumed
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (!released) player.playWhenReady = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        playerView.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        playerView.player = null
        player.release()
        released = true
    }
}
