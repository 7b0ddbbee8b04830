package com.ixdenex.android.app.model.network.upload

import com.ixdenex.android.app.model.pojo.UploadRequest

/**
 * An [UploadHandler] for requests carrying a T: [handle] hands the request to [upload] and passes
 * its outcome on.
 */
interface UploadInteractor<T> : UploadHandler {
    fun upload(request: UploadRequest<T>, callback: UploadCallback<T>)

    @Suppress("UNCHECKED_CAST")
    override fun handle(data: UploadRequest<*>, callback: UploadHandler.UploadCallback) {
        upload(data as UploadRequest<T>, object : UploadCallback<T> {
            override fun onSuccess(request: UploadRequest<T>) = callback.onSuccess(request)
            override fun onFailure(request: UploadRequest<T>, e: Exception) = callback.onFailure(request, e)
        })
    }

    interface UploadCallback<T> {
        fun onSuccess(request: UploadRequest<T>)
        fun onFailure(request: UploadRequest<T>, e: Exception)
    }
}
