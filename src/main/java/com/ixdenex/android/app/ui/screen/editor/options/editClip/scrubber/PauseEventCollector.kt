/*
 * Passes through only values that are PlayerState.Pause. Every other value is ignored without
 * error, so upstream may mix types.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.editor.ve.editor.player.PlayerState
import kotlinx.coroutines.flow.FlowCollector

class PauseEventCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        if (value is PlayerState.Pause) {
            collector.emit(value = value)
        }
    }
}
