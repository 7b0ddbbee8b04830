package com.bytedance.ies.cutsame.resourcefetcher

import com.ss.android.ugc.cut_downloader.Downloader
import com.ss.android.ugc.cut_downloader.IDownloadCallback

/**
 * Fetches a template's plain files (NORMAL requests) through the downloader: each URL is downloaded
 * once and every request for it is answered with the local file path, or with the download's error.
 */
class NetworkFileFetcher(private val downloader: Downloader) : ResourceFetcher {

    private val pending = HashMap<String, MutableList<ResourceFetcherCallBack>>()

    private val downloadCallback = object : IDownloadCallback.Stub() {
        override fun onSuccess(url: String?, filePath: String?) {
            val callbacks = takePending(url)
            if (filePath.isNullOrEmpty()) {
                callbacks.forEach { it.notifyError(-1, "download gave no file: $url") }
            } else {
                callbacks.forEach { it.notifySuccess(filePath) }
            }
        }

        override fun onError(url: String?, errorCode: Int) {
            takePending(url).forEach { it.notifyError(errorCode, "download failed: $url") }
        }

        override fun onProgress(url: String?, progress: Int) {
        }

        override fun onCancel(url: String?) {
            takePending(url).forEach { it.notifyError(-1, "download cancelled: $url") }
        }
    }

    init {
        downloader.setCallback(downloadCallback)
    }

    override fun fetch(url: String, back: ResourceFetcherCallBack) {
        synchronized(pending) { pending.getOrPut(url) { mutableListOf() }.add(back) }
        downloader.download(url)
    }

    /** Stops the downloads; requests not answered yet get no answer. */
    fun release() {
        synchronized(pending) { pending.clear() }
        downloader.setCallback(null)
        downloader.release()
    }

    private fun takePending(url: String?): List<ResourceFetcherCallBack> =
        synchronized(pending) { url?.let { pending.remove(it) } ?: emptyList() }
}
