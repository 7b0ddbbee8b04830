/*
 * Declares a callback-driven upload of a local file with a content type; the nested listener
 * reports start, progress counts, a string result or a domain error.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.error.BaseDomainException

interface MediaUploader {
    fun upload(localPath: String, contentType: String, listener: UploadListener)

    interface UploadListener {
        fun onStart()
        fun onSuccess(value: String)
        fun onProgress(current: Int, total: Int)
        fun onError(e: BaseDomainException)
    }
}
