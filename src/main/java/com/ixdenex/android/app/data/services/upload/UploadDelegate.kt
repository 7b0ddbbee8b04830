package com.ixdenex.android.app.data.services.upload

import com.ixdenex.android.app.model.network.upload.UploadHandler
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.dvpc.core.BaseDelegateService

/**
 * Runs the [UploadService]'s uploads through its [UploadHandler] and tells the service's
 * [Callback] of each request that succeeded, and of each that is done (succeeded or failed).
 */
class UploadDelegate(private val handler: UploadHandler) : BaseDelegateService.Delegate<UploadDelegate.Callback> {

    interface Callback {
        fun onRequestSuccess(request: UploadRequest<*>)
        fun onRequestComplete(request: UploadRequest<*>)
    }

    private var callback: Callback? = null

    override fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun upload(request: UploadRequest<*>) {
        handler.handle(request, object : UploadHandler.UploadCallback {
            override fun onSuccess(request: UploadRequest<*>) {
                callback?.onRequestSuccess(request)
                callback?.onRequestComplete(request)
            }

            override fun onFailure(request: UploadRequest<*>, e: Exception) {
                callback?.onRequestComplete(request)
            }
        })
    }
}
