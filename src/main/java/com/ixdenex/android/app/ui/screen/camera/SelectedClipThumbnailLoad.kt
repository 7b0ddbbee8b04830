/*
 * Starts thumbnail loading for the selected clip behind the progress bar. Non-image clips go to a
 * frame extraction task kept in frameTask. Images are decoded on the IO dispatcher and set on the
 * timeline wave, which is marked ready and loaded even when no bitmap comes back.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.media.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditClipFragment.SelectedClipThumbnailLoader.load(clip: Clip, fragment: EditClipFragment) {
    // Prefers the sanitized local copy and falls back to dataUrl, which is asserted non-null when
    // the copy is missing.
    val uri = clip.localSanitizedCopyOrStandardUrl ?: clip.media.dataUrl!!
    progressBar.show()
    if (clip.media.type != MediaType.IMAGE) {
        // we will only load the fixed height bitmaps for videos and audios
        val totalThumbnailHeightSpace = timelineWaveView.targetThumbnailHeight
        val task = EditClipFragment.FrameExtraction.FrameExtractTask(
            frameExecutor, clip, -1, totalThumbnailHeightSpace,
            this, fragment.viewModel.currentIndexLive.value?.toFloat() ?: 0f
        )
        frameTask = task.execute(uri)
    } else {
        val bmp = withContext(Dispatchers.IO) {
            decodeResizedBitmap(uri)
        }

        if (bmp == null) {
            timelineWaveView.invalidate()
        } else {
            timelineWaveView.setThumbnails(bmp)
        }

        timelineWaveView.setFrameReady(true)
        timelineWaveView.markLoaded(true)
        progressBar.hide()
    }
}
