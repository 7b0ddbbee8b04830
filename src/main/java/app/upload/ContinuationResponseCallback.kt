/*
 * Bridges a Retrofit callback to a cancellable coroutine, resuming it with Unit once the upload
 * request succeeds.
 */
package app.upload

import com.ixdenex.android.domain.error.UploadException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A [retrofit2.Callback] custom implementation to handle [suspendCancellableCoroutine] continuations
 */
class ContinuationResponseCallback(private val continuation: CancellableContinuation<Unit>): Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // Only 2xx statuses succeed; any other response, such as 404, resumes the coroutine with
        // UploadException, while transport failures above resume with their own throwable.
        if (response.isSuccessful) {
            continuation.resume(Unit)
        } else {
            continuation.resumeWithException(UploadException)
        }
    }
}
