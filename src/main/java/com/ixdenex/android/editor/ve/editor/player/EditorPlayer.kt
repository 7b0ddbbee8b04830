/*
 * Declares the player contract the editor relies on: a StateFlow of PlayerState for observers, the
 * wrapped NLEPlayer for direct native calls, and lifecycle, surface, seek and play/pause control
 * over a timeline measured in Duration.
 */
package com.ixdenex.android.editor.ve.editor.player

import android.view.SurfaceView
import com.bytedance.ies.nlemediajava.NLEPlayer
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow

interface EditorPlayer {
    val state: StateFlow<PlayerState>

    val nativePlayer: NLEPlayer

    fun isPrepared(): Boolean

    val isCompleted: Boolean

    fun isPlaying(): Boolean

    fun bindSurface(surfaceView: SurfaceView, flag: Boolean = false)

    fun init(muted: Boolean = false)

    fun setLoopPlay(loop: Boolean)

    fun prepare()

    fun refreshCurrentFrame()

    /**
     * Both the range and the fallback seek position are nullable.
     */
    suspend fun playRange(
        range: Pair<Duration, Duration>?,
        defaultSeekPosition: Duration?
    )

    fun seekTo(position: Duration, playWhenReady: Boolean)

    fun seekPrecise(position: Duration, playWhenReady: Boolean)

    fun play()

    fun pause()

    fun reset()

    val position: Duration

    fun destroy()
}
