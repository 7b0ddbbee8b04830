/*
 * Plays each emitted ThumbnailVideo clip from fromMs to toMs in the export screen's media preview
 * with sound off, collecting only while the owner's lifecycle is at least activeState.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser.ThumbnailVideo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

private suspend fun collectThumbnailPreview(
    owner: LifecycleOwner,
    activeState: Lifecycle.State,
    flow: Flow<ThumbnailVideo>,
    context: CoroutineContext,
    fragment: TemplateExportFragment
) {
    owner.repeatOnLifecycle(activeState) {
        flow.collect {
            // These launches live in the lifecycle-bound scope, so they are cancelled with the
            // collection when the lifecycle falls below activeState.
            launch(context) {
                fragment.exportBinding.mediaPreview
                    .playVideo(it.filePath, it.fromMs, it.toMs)

                // Mute is set again for every clip.
                fragment.exportBinding.mediaPreview.muted = true
            }
        }
    }
}
