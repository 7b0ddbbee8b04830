package com.ixdenex.android.app.data.network.download

import com.ixdenex.android.domain.error.BaseDomainException
import java.io.File

/**
 * Downloads the file a [DownloadRequest] names (the older screens' downloader); the listener hears
 * of its progress and, once, of its success or its error.
 */
interface Downloader {

    fun download(request: DownloadRequest, listener: DownloadListener)

    interface DownloadListener {
        fun onError(e: BaseDomainException)
        fun onSuccess(vararg files: File)
        fun onProgress(file: File, progress: Int, total: Int)
    }
}
