package com.ixdenex.android.app.data.services.upload

import com.ixdenex.android.app.model.pojo.UploadProgress
import com.ixdenex.android.mvvm.GlobalEventBus

/**
 * Tells the app how an upload goes (progress, success, failure) on the app's event bus.
 */
object UploadStatusPublisher {
    fun postProgress(progress: UploadProgress.Uploading) = GlobalEventBus.post(progress)

    fun postSuccess(success: UploadProgress.UploadSuccess) = GlobalEventBus.post(success)

    fun postError(error: UploadProgress.UploadError) = GlobalEventBus.post(error)
}
