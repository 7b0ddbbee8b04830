/*
 * Turns the callback-based Downloader into a suspend call that runs on the IO dispatcher and waits
 * for the listener's outcome; the file-level JvmName sets the class name Java callers see.
 */
@file:JvmName("DownloaderKt")

package com.ixdenex.android.app.data.network.download

import com.ixdenex.android.domain.error.BaseDomainException
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspends until the download completes; resumes with an empty string on success.
suspend fun Downloader.executeCoroutine(request: DownloadRequest) = withContext(Dispatchers.IO) {
    suspendCoroutine<String> { cont ->
        this@executeCoroutine.download(request, object : Downloader.DownloadListener {
            override fun onError(e: BaseDomainException) {
                // A failed download reaches the caller as a thrown BaseDomainException.
                cont.resumeWithException(e)
            }

            override fun onSuccess(vararg files: File) {
                cont.resume("")
            }

            // Progress callbacks are ignored, so callers get no intermediate updates.
            override fun onProgress(file: File, progress: Int, total: Int) {
            }
        })
    }
}
