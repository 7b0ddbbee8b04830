package com.talnenor.solution.player

import android.content.Context
import android.view.SurfaceView
import app.player2.PlayerCallback
import com.bytedance.ies.talnenor.cut_android.TemplatePlayer

/**
 * Base of the template players: the context and surface they render to, the engine player drawing
 * on that surface, the callback told of its events, and the play states they report.
 */
open class BasePlayer(
    protected val baseContext: Context?,
    protected val surfaceView: SurfaceView?,
) {
    enum class PlayState {
        IDLE,
        PLAYING,
        PAUSED,
        SEEKING,
        UNKNOWN,
    }

    private val templatePlayer: TemplatePlayer = TemplatePlayer().apply {
        init(baseContext)
        setSurface(surfaceView)
    }

    private var callback: PlayerCallback? = null

    fun getCallback(): PlayerCallback? = callback

    fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    fun getTemplatePlayer(): TemplatePlayer = templatePlayer

    /** The engine player's state; an error or an unknown state reads as UNKNOWN. */
    fun getState(): PlayState = when (templatePlayer.getState()) {
        TemplatePlayer.PlayerState.IDLE -> PlayState.IDLE
        TemplatePlayer.PlayerState.PLAYING -> PlayState.PLAYING
        TemplatePlayer.PlayerState.PAUSED -> PlayState.PAUSED
        else -> PlayState.UNKNOWN
    }

    fun start() {
        templatePlayer.start()
    }

    fun pause() {
        templatePlayer.pause()
    }

    fun release() {
        templatePlayer.release()
    }

    /** Seeks to position (ms); playback goes on from there when autoPlay, else the player stays paused there. */
    fun seekTo(position: Int, autoPlay: Boolean) {
        if (autoPlay) {
            templatePlayer.seekDonePlayF(position, true, null)
        } else {
            templatePlayer.seekDone(position, true)
        }
    }

    /** Shows the frame at position (ms) while the user drags, without ending the seek. */
    fun seeking(position: Int) {
        templatePlayer.seeking(position)
    }
}
