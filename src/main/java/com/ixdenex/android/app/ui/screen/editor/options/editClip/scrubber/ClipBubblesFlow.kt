/*
 * Adapts a clip-list flow into a flow of frames bundles. Each collect call starts its own
 * collection of upstream and wraps the downstream collector in a new ClipBubblesCollector that
 * shares the same manager.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClipBubblesFlow(
    private val upstream: Flow<List<Clip>>,
    private val manager: TimelineStateManager
) : Flow<ClipsTimelineFramesBundle> {

    override suspend fun collect(collector: FlowCollector<ClipsTimelineFramesBundle>) {
        upstream
            .collect(
                ClipBubblesCollector(
                    collector = collector,
                    manager = manager
                )
            )
    }
}
