/*
 * Hands a video upload to background work and leaves the editor. It enqueues the request, opens
 * the feed-while-posting screen with the same parameters, then finishes the activity.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.data.services.upload.VideoUploadRequest
import com.ixdenex.android.app.ui.screen.feed.posting.FeedWhilePostingActivity
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager

suspend fun ExportIxdenexFragment.startUpload(request: VideoUploadRequest) {
    val params = UploadIxdenexWorkerManager.Parameters(request)
    uploadIxdenex.get().apply {
        enqueue(params)
    }
    requireContext().also {
        FeedWhilePostingActivity.start(it, params)
    }
    requireActivity().finish()
}
