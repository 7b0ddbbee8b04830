/*
 * Player operations the editor depends on: observable state and position, surface binding,
 * play-range and loop setup, transport controls, seeking and frame refresh.
 */
package editor.playback

import android.view.SurfaceView
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import kotlinx.coroutines.flow.StateFlow
import java.time.Duration

/**
 * Facade over the editor player.
 */
interface PlaybackController {

    val playbackState: StateFlow<PlayerState>

    val currentPosition: Duration

    fun attachSurface(surfaceView: SurfaceView)

    fun isPlaying(): Boolean

    /**
     * Suspends, so it must be called from a coroutine; duration defaults to null when left out.
     */
    suspend fun setPlayRange(playRange: Pair<Duration, Duration>?, duration: Duration? = null)

    fun togglePlayback(forceStop: Boolean)

    fun setLoopPlay(loop: Boolean)

    fun play()

    fun pause()

    fun stop()

    fun reset()

    fun destroy()

    fun seekTo(seekTo: Duration, fromUser: Boolean)

    fun refreshFrame()
}
