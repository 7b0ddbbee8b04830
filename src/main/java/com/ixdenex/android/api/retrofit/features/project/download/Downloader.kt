/*
 * Turns the callback-based Downloader2 into a suspend call on the IO dispatcher. It enqueues the
 * request and waits for the listener, then returns the files' absolute paths or throws the
 * reported error. Progress callbacks are ignored.
 */
package com.ixdenex.android.api.retrofit.features.project.download

import com.ixdenex.android.domain.error.BaseDomainException
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Downloader2.executeCoroutine(request: DownloadRequest): List<String> = withContext(Dispatchers.IO) {
    // suspendCoroutine allows only one resume, so a second success or error callback would throw.
    suspendCoroutine {
        enqueue(request, object : Downloader2.Listener {
            override fun onError(e: BaseDomainException) {
                it.resumeWithException(e)
            }

            override fun onSuccess(vararg files: File) {
                it.resume(files.mapNotNull {
                    it?.absolutePath
                })
            }

            override fun onProgress(file: File, current: Int, total: Int) {
            }
        })
    }
}
