/*
 * Forwards a pause event only when it came from timeline sync or video end while the overlay
 * reports no interaction. Values that are not pauses fail the cast.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.editor.ve.editor.player.PlayerState
import kotlinx.coroutines.flow.FlowCollector

class PausedPlaybackCollector<T>(
    private val collector: FlowCollector<T>,
    private val manager: TimelineStateManager
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val nativeState = value as PlayerState.Pause

        val timelineStateFlow = manager
            .overlayStateFlow
            .value

        // Example: isVideoEnd true and isInteracting false emits the pause; the same pause with
        // isInteracting true is dropped.
        val isPausedPlayback = (nativeState.syncTimeline || nativeState.isVideoEnd)
                && !timelineStateFlow.isInteracting

        if (isPausedPlayback) {
            collector.emit(value)
        }
    }
}
