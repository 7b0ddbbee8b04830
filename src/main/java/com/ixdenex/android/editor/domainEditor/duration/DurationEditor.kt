package com.ixdenex.android.editor.domainEditor.duration

import java.time.Duration
import kotlinx.coroutines.flow.StateFlow

interface DurationEditor {

    /**
     * Applies one user action to the draft duration, the clips and the player.
     */
    suspend fun trigger(action: DurationAction)

    val durationFlow: StateFlow<Duration>

    // VE loading state for duration adjustment
    val loading: StateFlow<Boolean>
}
