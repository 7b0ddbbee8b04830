package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import com.ixdenex.android.domain.entity.media.MediaType

class ThumbnailUpdate(private val thumbnail: ThumbnailState, private val fragment: RevampExportIxdenexFragment) {
    fun update() {
        // The val binding smart-casts the state, so each branch reads its own fields.
        when (val t = thumbnail) {
            is ThumbnailState.ImageThumbnail -> {
                fragment.binding.mediaPreview.setMedia(MediaType.IMAGE, t.filePath)
            }
            is ThumbnailState.VideoThumbnail -> {
                // Video previews get a fromMs–toMs segment, and onResume is called after the
                // segment is set.
                fragment.binding.mediaPreview.setVideoSegment(t.filePath, t.fromMs, t.toMs)
                fragment.binding.mediaPreview.onResume()
            }
        }
    }
}
