/*
 * Player status as a sealed set: Idle at zero progress, Pause carrying progress and an end-reached
 * flag, and Playing carrying progress.
 */
package com.ixdenex.android.editor.ve.editor.player

import java.time.Duration

sealed class PlayerState {
    abstract val progress: Duration

    object Idle : PlayerState() {
        override val progress = Duration.ZERO
    }

    data class Pause(
        override val progress: Duration,
        val isVideoEnd: Boolean,
        val syncTimeline: Boolean = false // Flag to instruct timelines to sync
    ) : PlayerState()

    data class Playing(
        override val progress: Duration
    ) : PlayerState()
}
