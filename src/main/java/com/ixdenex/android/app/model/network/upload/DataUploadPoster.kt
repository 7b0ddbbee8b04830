package com.ixdenex.android.app.model.network.upload

import com.ixdenex.android.api.domain.pojo.video.Video

/**
 * Posts an uploaded video's data (its files already in place) and tells the [Callback] what the
 * server made of it.
 */
interface DataUploadPoster<T> {
    fun post(request: T, callback: Callback)

    interface Callback {
        fun onDataPosted(response: Video?)
        fun onError(e: Exception)
    }
}
