/*
 * Adapts the listener callbacks of MediaUploader into a suspending function: upload is called from
 * Dispatchers.IO, the coroutine waits for onSuccess or onError, and the caller gets back the
 * string or the thrown exception.
 */
package com.ixdenex.android.domain.usecase.media

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// Wraps the callback-based upload into a suspending call that returns the uploaded value.
suspend inline fun MediaUploader.executeCoroutine(
    localPath: String,
    contentType: String
) = withContext(Dispatchers.IO) {
    // suspendCoroutine does not react to cancellation, so the caller stays suspended until the
    // listener resumes it; a second resume throws IllegalStateException.
    suspendCoroutine<String> { cont ->
        upload(
            localPath = localPath,
            contentType = contentType,
            object : MediaUploader.UploadListener {
                // Start and progress events are dropped, so only the final outcome resumes the
                // coroutine.
                override fun onStart() {}

                override fun onSuccess(value: String) {
                    cont.resume(value)
                }

                override fun onError(e: BaseDomainException) {
                    cont.resumeWithException(e)
                }

                override fun onProgress(current: Int, total: Int) {}
            })
    }
}
