/*
 * Collects thumbnail states only while the owner's lifecycle is at or above the given state.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState

import kotlinx.coroutines.flow.Flow

class LaunchCollectLambda(
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val flow: Flow<ThumbnailState>,
    private val fragment: RevampExportIxdenexFragment
) {
    suspend operator fun invoke() {
        // repeatOnLifecycle runs the block each time the state is reached and cancels it when the
        // lifecycle drops below that state, so a new collector starts after every restart.
        owner.repeatOnLifecycle(minActiveState) {
            ThumbnailCollectLambda(
                flow = flow,
                fragment = fragment
            ).invoke(this)
        }
    }
}
