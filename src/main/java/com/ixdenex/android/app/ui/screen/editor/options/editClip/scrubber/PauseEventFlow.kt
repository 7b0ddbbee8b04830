/*
 * Narrows an untyped flow to its pause events by wrapping each downstream collector in a
 * PauseEventCollector. The element type stays Any.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PauseEventFlow(private val upstream: Flow<Any>) : Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream
            .collect(
                PauseEventCollector(collector = collector)
            )
    }
}
