/*
 * Renders one thumbnail state into the export screen's media preview. An Image state is shown as a
 * still from its file path. A Video state plays between fromMs and toMs, and then the preview is
 * resumed.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import com.ixdenex.android.domain.entity.media.MediaType

class ThumbnailUpdate(private val thumbnail: ThumbnailState, private val fragment: RevampExportIxdenexFragment) {
    fun update() {
        when (val t = thumbnail) {
            is ThumbnailState.Image -> {
                fragment.exportBinding.mediaPreview.setMedia(MediaType.IMAGE, t.filePath)
            }
            is ThumbnailState.Video -> {
                fragment.exportBinding.mediaPreview.playVideo(t.filePath, t.fromMs, t.toMs)
                fragment.exportBinding.mediaPreview.onResume()
            }
        }
    }
}
