/*
 * States of a video upload: in progress with a percentage and an optional thumbnail, finished with
 * an id, or failed with the error and its request.
 */
package com.ixdenex.android.app.model.pojo

import com.ixdenex.android.app.data.services.upload.VideoUploadRequest

sealed class UploadProgress {
    data class UploadSuccess(val ixdenexId: String) : UploadProgress()
    data class Uploading(
        val requestId: String,
        val progress: Int,
        val thumbnail: String? = null
    ) : UploadProgress()

    data class UploadError(
        val throwable: Throwable,
        val requestId: String,
        val request: VideoUploadRequest
    ) : UploadProgress()
}
