/*
 * Wraps a lazily created MusicPlayer so that it follows an Android Lifecycle and can be driven
 * from coroutines. Lifecycle events resume, pause, stop or release the player. The shared paused
 * flag, set by pause and play, decides whether ON_RESUME may restart playback. playSuspend
 * installs a one-shot listener and then starts playback, suspending until the player reports
 * PLAYING or fails.
 */
package com.ixdenex.android.player

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.player.util.MusicPlayerEvent
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LifecycleAwareAudioPlayer(lifecycle: Lifecycle, context: Context, repeatMode: Int) {

    /**
     * Built on first access, which may be the first lifecycle event rather than construction.
     */
    private val ixdenexAudioPlayer by lazy { MusicPlayer(context, repeatMode) }

    /**
     * True after an explicit pause(), so returning to the foreground leaves playback paused until
     * play() is called.
     */
    private var paused = false

    init {
        lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                with(ixdenexAudioPlayer) {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            if (!paused) {
                                resume()
                            }
                        }
                        Lifecycle.Event.ON_PAUSE -> pausePlayback()
                        Lifecycle.Event.ON_STOP -> stopPlayback()
                        Lifecycle.Event.ON_DESTROY -> release()
                        else -> Unit
                    }
                }
            }
        )
    }

    fun pause(): Boolean {
        paused = true
        return ixdenexAudioPlayer.pausePlayback()
    }

    fun play(): Boolean {
        paused = false
        return ixdenexAudioPlayer.resume()
    }

    /**
     * Switches to the main thread before touching the player and suspends until the player reaches
     * PLAYING. ERROR and onError resume with an exception instead, and each outcome removes the
     * listener so later state changes cannot resume the continuation again.
     */
    suspend fun playSuspend(media: PlaybackSource) {
        withContext(Dispatchers.Main) {
            suspendCoroutine<Unit> { continuation ->
                ixdenexAudioPlayer.setListener(object : MusicPlayerListener {
                    override fun onStateChanged(state: MusicPlayerEvent.State) {
                        when (state) {
                            MusicPlayerEvent.State.PLAYING -> {
                                continuation.resume(Unit)
                                ixdenexAudioPlayer.setListener(null)
                            }
                            MusicPlayerEvent.State.ERROR -> {
                                continuation.resumeWithException(IllegalStateException("Failed to play selected music"))
                                ixdenexAudioPlayer.setListener(null)
                            }
                            else -> Unit
                        }
                    }

                    override fun onError(failedMedia: Media?, error: Throwable) {
                        continuation.resumeWithException(error)
                        ixdenexAudioPlayer.setListener(null)
                    }
                })
                // Playback starts only after the listener is set, so an immediate state change is
                // still seen.
                ixdenexAudioPlayer.play(media)
            }
        }
    }

    suspend fun stopSuspend() {
        withContext(Dispatchers.Main) {
            ixdenexAudioPlayer.stopPlayback()
            ixdenexAudioPlayer.pause()
        }
    }
}
