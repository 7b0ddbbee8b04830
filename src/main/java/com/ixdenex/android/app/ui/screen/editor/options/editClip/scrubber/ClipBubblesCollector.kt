/*
 * Turns each upstream clip list into a timeline frames bundle. The manager generates frames with a
 * delta of 1000L and logs the bundle before it is forwarded downstream.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.flow.FlowCollector

class ClipBubblesCollector<T>(
    private val collector: FlowCollector<ClipsTimelineFramesBundle>,
    private val manager: TimelineStateManager
) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        val data = value as List<Clip>
        val bundle = manager.generateFramesOf(clips = data, delta = 1000L)
        manager.logBundleOf(bundle = bundle)

        collector.emit(bundle)
    }
}
