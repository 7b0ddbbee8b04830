/*
 * Plays a stream URL through an Amazon IVS MediaPlayer behind the PlayerController interface,
 * rendering into a SurfaceView. Player state changes arrive through playerListener and are turned
 * into PlaybackListener callbacks, playingLiveData values and ProgressTicker start/stop calls. A
 * lifecycle observer pauses on ON_PAUSE, may play again on ON_RESUME, and tears everything down on
 * ON_DESTROY. SurfaceCallback keeps the player's output surface in step with the view's surface.
 * Callers set a view and a listener, then call prepare to load and start or pause.
 */
package com.ixdenex.android.player.feed.amazon

import android.content.Context
import android.net.Uri
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.player.PlaybackListener
import app.player.PlaybackState
import app.player.PlayerController
import com.amazonaws.ivs.player.Cue
import com.amazonaws.ivs.player.MediaPlayer
import com.amazonaws.ivs.player.Player
import com.amazonaws.ivs.player.PlayerException
import com.amazonaws.ivs.player.Quality
import com.ixdenex.android.player.ProgressTicker
import java.nio.ByteBuffer

/**
 * shouldResumePlayback is asked again on every ON_RESUME, so its answer can change between
 * resumes.
 */
class FeedAmazonPlayerHelper(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val shouldResumePlayback: () -> Boolean
) : PlayerController<SurfaceView> {
    private var surfaceView: SurfaceView? = null
    private var playbackListener: PlaybackListener? = null
    private var volume: Float = 0f
    /**
     * Last flag applied by prepare or setMuted; setMuted compares against it to notify only on a
     * real change.
     */
    private var playWhenReady = false
    private val surfaceCallback = SurfaceCallback()
    private val playingLiveData = MutableLiveData<Boolean>()
    /**
     * -1 means no position has been saved since the last prepare.
     */
    private var savedPosition = -1L
    /**
     * Reports 0 for both values once mediaPlayer has been released to null.
     */
    private val progressTicker = ProgressTicker({
        playbackListener?.onProgress(mediaPlayer?.position?.toInt() ?: 0, mediaPlayer?.duration?.toInt() ?: 0)
    })


    /**
     * Nullable because releasePlayer clears it; every use is a safe call, so after release setters
     * do nothing and getters return 0.
     */
    private var mediaPlayer: MediaPlayer? = MediaPlayer(context).apply {
        setAutoQualityMode(true)
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // ON_RESUME plays only when the lambda returns true; otherwise the player stays
                // paused.
                if (shouldResumePlayback()) {
                    setMuted(true)
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                setMuted(false)
            }
            Lifecycle.Event.ON_DESTROY -> {
                releasePlayer()
            }
            else -> {
            }
        }
    }

    private fun applyPlayWhenReady(audible: Boolean) {
        // On stop, report whether a position had been saved before, then remember the current one
        if (!audible) {
            if (savedPosition != -1L) {
                playbackListener?.onBufferingChanged(false)
                progressTicker.stop()
            } else {
                playbackListener?.onBufferingChanged(true)
                progressTicker.stop()
            }
        }
        // Runs for both flag values, so playing also records the position and leaves the -1 marker
        // behind.
        savedPosition = getCurrentPosition().toLong()
    }

    private val playerListener = object : Player.Listener() {
        override fun onRebuffering() {
        }

        override fun onQualityChanged(quality: Quality) {
        }

        override fun onMetadata(data: String, buffer: ByteBuffer) {
        }

        override fun onAnalyticsEvent(key: String, value: String) {
        }

        override fun onSeekCompleted(position: Long) {
        }

        override fun onCue(cue: Cue) {
        }

        override fun onDurationChanged(duration: Long) {
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
        }

        // Errors are forwarded only as onPause; the player's state is not reset here.
        override fun onError(exception: PlayerException) {
            playbackListener?.onPause()
        }

        override fun onStateChanged(state: Player.State) {
            when (state) {
                Player.State.IDLE -> {
                    playingLiveData.postValue(false)
                    playbackListener?.onPlayWhenReadyChanged(false)
                }
                // Signals a Finished state with an empty id and zero values, then reapplies the
                // current playWhenReady flag.
                Player.State.READY -> {
                    playbackListener?.onPlayWhenReadyChanged(false)
                    playbackListener?.onFinished(PlaybackState.Finished("", 0L, 0L, false))
                    applyPlayWhenReady(playWhenReady)
                }
                Player.State.BUFFERING -> {
                    playingLiveData.postValue(true)
                    playbackListener?.onPlayWhenReadyChanged(true)
                    progressTicker.start()
                }
                Player.State.PLAYING -> {
                    playingLiveData.postValue(true)
                    progressTicker.start()
                    playbackListener?.onStart()
                }
                Player.State.ENDED -> {
                    playingLiveData.postValue(false)
                    progressTicker.stop()
                    playbackListener?.onPlayWhenReadyChanged(false)
                    playbackListener?.onPlay()
                    // Rewinding to 0 leaves the stream ready to start again from the beginning.
                    mediaPlayer?.seekTo(0L)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Teardown happens only through releasePlayer on ON_DESTROY.
     */
    override fun release() {

    }

    private fun releasePlayer() {
        // The surface is detached before the player is released; the fields are then nulled so
        // later calls become no-ops.
        applySurface(null)
        mediaPlayer?.removeListener(playerListener)
        mediaPlayer?.release()
        surfaceView?.holder?.removeCallback(surfaceCallback)
        surfaceView = null
        mediaPlayer = null
    }

    private fun applySurface(surface: Surface?) {
        mediaPlayer?.setSurface(surface)
    }

    /**
     * true calls play and false calls pause. The listener and LiveData hear of the change only
     * when the flag differs, but onMutedChanged fires on every call.
     */
    override fun setMuted(audible: Boolean) {
        if (audible) {
            mediaPlayer?.play()
        } else {
            mediaPlayer?.pause()
        }
        if (playWhenReady != audible) {
            applyPlayWhenReady(audible)
            playingLiveData.postValue(audible)
            playWhenReady = audible
        }
        playbackListener?.onMutedChanged(audible)
    }

    override fun getVolume(): Float {
        return volume
    }

    override fun setPlayWhenReady(audible: Boolean) {
        // Maps the flag to full volume (1) or silence (0).
        volume = if (audible) 1f else 0f
        setVolume(volume)
    }

    override fun prepare(videoId: String, url: String, audible: Boolean) {
        savedPosition = -1L
        progressTicker.stop()
        // Setting the flag before calling setMuted means its change branch is skipped, so prepare
        // itself never calls applyPlayWhenReady.
        playWhenReady = audible
        mediaPlayer?.load(Uri.parse(url))
        setMuted(audible)
    }

    override fun setPlaybackListener(listener: PlaybackListener?) {
        playbackListener = listener
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.position?.toInt() ?: 0
    }

    override fun getDuration(): Int {
        return mediaPlayer?.duration?.toInt() ?: 0
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.state == Player.State.PLAYING
    }

    override fun setPlayerView(view: SurfaceView) {
        // Moves the callback from any earlier view to the new one, then applies the holder's
        // current surface right away.
        surfaceView?.holder?.removeCallback(surfaceCallback)
        view.holder.addCallback(surfaceCallback)
        applySurface(view.holder.surface)
        surfaceView = view
    }

    override fun seekTo(position: Long) {
        mediaPlayer?.seekTo(position)
    }

    override fun setVolume(volume: Float) {
        this.volume = volume
        mediaPlayer?.setVolume(volume)
    }

    override fun stop() {
        // Pauses and rewinds, but leaves playWhenReady and playingLiveData unchanged.
        mediaPlayer?.pause()
        mediaPlayer?.seekTo(0)
        playbackListener?.onBufferingChanged(false)
        applySurface(null)
    }

    /**
     * Declared after playerListener, so that property is already initialized when it is added
     * here.
     */
    init {
        mediaPlayer?.addListener(playerListener)
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            onLifecycleEvent(source, event)
        })
    }

    /**
     * Attaches the player to the surface when it is created and detaches it when the surface is
     * destroyed.
     */
    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            applySurface(null)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            applySurface(holder.surface)
        }
    }
}
