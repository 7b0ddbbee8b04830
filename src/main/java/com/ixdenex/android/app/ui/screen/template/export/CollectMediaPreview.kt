/*
 * Shows each string a flow emits as an image in the export screen's media preview, but only while
 * the owner's lifecycle is at least activeState.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

private suspend fun collectMediaPreview(
    owner: LifecycleOwner,
    activeState: Lifecycle.State,
    flow: Flow<String?>,
    context: CoroutineContext,
    fragment: TemplateExportFragment
) {
    // Collection is cancelled when the lifecycle drops below activeState and starts over when it
    // returns, so the flow is collected anew each time.
    owner.repeatOnLifecycle(activeState) {
        flow.collect {
            // Each emission is handled in its own coroutine in the lifecycle-bound scope
            launch(context) {
                // A null emission reaches showImage unchanged.
                fragment.exportBinding.mediaPreview.showImage(it)
            }
        }
    }
}
