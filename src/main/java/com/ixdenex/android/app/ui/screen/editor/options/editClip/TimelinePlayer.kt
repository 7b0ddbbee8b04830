package com.ixdenex.android.app.ui.screen.editor.options.editClip

import java.time.Duration

interface TimelinePlayer {
    suspend fun loadMedia(
        clipUrl: String,
        audioUrl: String,
        clipStartTimeMillis: Long,
        clipEndTimeMillis: Long,
        audioStartTimeMillis: Long,
        audioEndTimeMillis: Long,
        clipStartTimeOffset: Long,
        audioStartTimeOffset: Long,
        matrixArray: FloatArray,
        muted: Boolean,
        playWhenReady: Boolean,
        forceRestart: Boolean
    )
    fun setLoop(isLooping: Boolean)
    /**
     * Takes a java.time.Duration, unlike loadMedia's Long times; isAccurate defaults to true.
     */
    fun seekTo2(time: Duration, isAccurate: Boolean = true)
    fun onStop()
    fun onPause()
    fun onResume()
    fun setRequirePlayCondition(condition: () -> Boolean)
}
