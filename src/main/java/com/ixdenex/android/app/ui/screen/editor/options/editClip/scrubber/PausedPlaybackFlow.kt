/*
 * Filters a pause-event flow down to playback-driven pauses. Each collect call wraps the
 * downstream collector in a new PausedPlaybackCollector, and all of these read the same manager's
 * overlay state.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.editor.ve.editor.player.PlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PausedPlaybackFlow(
    private val upstream: Flow<PlayerState.Pause>,
    private val manager: TimelineStateManager
) : Flow<PlayerState.Pause> {

    override suspend fun collect(collector: FlowCollector<PlayerState.Pause>) {
        upstream
            .collect(
                PausedPlaybackCollector(
                    collector = collector,
                    manager = manager
                )
            )
    }
}
