package com.talnenor.solution.player

import android.content.Context
import android.view.SurfaceView

/** Base of the template players: the context and surface they render to, and the play states they report. */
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
}
