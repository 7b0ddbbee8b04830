/*
 * Wraps a clip-list flow so that downstream collectors never see an empty list. Emissions keep
 * upstream order and run in the collecting coroutine.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import com.ixdenex.android.domain.entity.editor.Clip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyClipsFlow(private val upstream: Flow<List<Clip>>) : Flow<List<Clip>> {

    // [collect] to [upstream] per each downstream collector
    override suspend fun collect(collector: FlowCollector<List<Clip>>) {
        upstream
            .collect(
                NonEmptyClipsCollector(collector = collector)
            )
    }
}
