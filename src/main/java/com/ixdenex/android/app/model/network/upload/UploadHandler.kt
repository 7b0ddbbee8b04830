package com.ixdenex.android.app.model.network.upload

import com.ixdenex.android.app.model.pojo.UploadRequest

/**
 * Uploads what an [UploadRequest] carries and tells the [UploadCallback] how it ended.
 */
interface UploadHandler {
    fun handle(data: UploadRequest<*>, callback: UploadCallback)

    interface UploadCallback {
        fun onSuccess(request: UploadRequest<*>)
        fun onFailure(request: UploadRequest<*>, e: Exception)
    }
}
