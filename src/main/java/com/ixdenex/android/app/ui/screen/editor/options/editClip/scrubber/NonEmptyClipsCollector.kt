/*
 * Forwards each clip list unchanged unless it is empty. Empty lists are dropped silently, and
 * values that are not lists fail the cast.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyClipsCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        if ((value as List<Clip>).isNotEmpty()) {
            collector.emit(value)
        }
    }
}
