/*
 * Feeds a thumbnail flow into a ThumbnailStateCollector that is bound to the scope the caller
 * passes in.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ThumbnailCollectLambda(
    private val flow: Flow<ThumbnailState>,
    private val fragment: RevampExportIxdenexFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // This call suspends until the flow completes or the scope is cancelled, which happens
        // whenever LaunchCollectLambda's lifecycle block stops.
        flow.collect(
            ThumbnailStateCollector(
                fragment,
                scope
            )
        )
    }
}
