/*
 * Renders each thumbnail state into the fragment's media preview, showing images through showMedia
 * with the IMAGE type and videos through showVideo with their source and bounds.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import com.ixdenex.android.domain.entity.media.MediaType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ThumbnailStateCollector(
    private val fragment: RevampExportIxdenexFragment,
    private val scope: CoroutineScope
) : FlowCollector<ThumbnailState> {
    /**
     * A state that is neither Image nor Video matches no branch, so the preview keeps what it last
     * showed.
     */
    override suspend fun emit(value: ThumbnailState) {
        if (value is ThumbnailState.Image) {
            fragment.binding.mediaPreview.showMedia(MediaType.IMAGE, value.image)
        } else if (value is ThumbnailState.Video) {
            with(fragment.binding) {
                mediaPreview.showVideo(
                    value.source,
                    value.start,
                    value.end
                )
            }
        }
    }
}
