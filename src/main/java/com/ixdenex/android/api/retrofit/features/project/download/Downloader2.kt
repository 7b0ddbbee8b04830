package com.ixdenex.android.api.retrofit.features.project.download

import com.ixdenex.android.domain.error.BaseDomainException
import java.io.File

/**
 * Interface for downloading files, json, etc
 */
interface Downloader2 {
    /**
     * Check if a [request] is in queue for download
     */
    fun isQueued(request: DownloadRequest): Boolean

    /**
     * Enqueue a [DownloadRequest], listener will receive callback for its lifespan
     */
    fun enqueue(request: DownloadRequest, listener: Listener)

    /**
     * Remove a listener from receiving the download callback
     */
    fun removeListener(listener: Listener)

    fun cancel()

    /**
     * Callbacks for one enqueued request. executeCoroutine resumes on onError or onSuccess and
     * does nothing on onProgress.
     */
    interface Listener {
        fun onError(e: BaseDomainException)
        fun onSuccess(vararg files: File)
        fun onProgress(file: File, current: Int, total: Int)
    }
}
