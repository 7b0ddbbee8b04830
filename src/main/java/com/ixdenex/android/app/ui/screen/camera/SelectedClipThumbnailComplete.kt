package com.ixdenex.android.app.ui.screen.camera

import android.graphics.BitmapFactory
import com.ixdenex.android.app.ui.common.widgets.hide
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditClipFragment.SelectedClipThumbnailLoader.onComplete(id: String, frameDirectory: String) {
    // Ignore completed bitmaps from the previous clip
    val bitmaps = withContext(Dispatchers.IO) {
        // A stale id yields null, and the view update below is skipped for it.
        if (currentId.toString() != id) return@withContext null
        val dir = File(frameDirectory)
        if (dir.exists() && dir.isDirectory) {
            val files = dir.list()!!
            if (files.size > 0) {
                // Only the file count is used; each entry decodes frame_1.jpg to frame_N.jpg,
                // whatever the listed names are.
                Array(files.size) { i ->
                    // extraction process should follow a specific naming scheme: frame_N.jpg
                    BitmapFactory.decodeFile("$frameDirectory/frame_${i + 1}.jpg", null)
                }
            } else null
        } else null
    }

    // View updates are queued on the progress bar's thread.
    progressBar.post {
        if (currentId.toString() != id) return@post
        if (bitmaps != null) timelineWaveView.setThumbnails(*bitmaps)
        else timelineWaveView.invalidate()

        timelineWaveView.setFrameReady(true)
        timelineWaveView.markLoaded(true)
        timelineWaveView.invalidate()

        progressBar.hide()
    }
}
