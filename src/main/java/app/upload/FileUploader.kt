/*
 * Uploads a local file through a lazily obtained UploaderApi, wrapping the file body in a
 * ProgressRequestBody so write progress reaches the caller. The suspending variant turns the
 * enqueued call into a coroutine result through ContinuationResponseCallback and cancels the call
 * if the coroutine is cancelled. The listener variant reports progress, success and errors to an
 * UploadListener through the private adapters below.
 */
package app.upload

import api.endpoints.FileUploadApi
import api.endpoints.FileUploadApi.UploadListener
import dagger.Lazy
import java.io.File
import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import network.ProgressRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uploader.UploaderApi

class FileUploader(private val uploaderLazy: Lazy<UploaderApi>) : FileUploadApi {

    /**
     * The dagger Lazy creates the uploader on the first get and returns that same instance
     * afterwards.
     */
    private fun uploaderOf(): UploaderApi = uploaderLazy.get()

    override suspend fun uploadFile(
        from: String,
        to: String,
        contentType: String,
        progress: (Int, Int) -> Unit
    ): Unit = suspendCancellableCoroutine { continuation ->
        val file = File(from)
        // The lambda is wrapped twice: first as an UploadListener that ignores success and errors,
        // then as the listener ProgressRequestBody expects.
        val progressCallback = ProgressCallbackAdapter(progress)
        val progressListener = ProgressListenerAdapter(progressCallback)

        val uploadBody = file.asRequestBody(contentType.toMediaTypeOrNull())
        val progressRequestBody = ProgressRequestBody(uploadBody, progressListener)

        val call = uploaderOf().upload(
            fileType = contentType,
            filePath = to,
            file = progressRequestBody
        )
        // Registered before enqueue, so cancelling the awaiting coroutine also cancels the HTTP
        // request.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(
            ContinuationResponseCallback(continuation)
        )
    }

    override fun uploadFileWithListener(
        from: String,
        to: String,
        contentType: String,
        listener: UploadListener
    ) {
        from?.let {
            val file = File(it)
            val progressListener = listener?.let { ProgressListenerAdapter(it) }

            val uploadBody = file.asRequestBody(contentType?.let { it.toMediaTypeOrNull() })
            val progressRequestBody = ProgressRequestBody(uploadBody, progressListener)

            uploaderOf().upload(
                fileType = contentType,
                filePath = to,
                file = progressRequestBody
            ).enqueue(
                ResponseCallbackAdapter(listener)
            )
        }
    }

    private class ProgressListenerAdapter(private val callback: UploadListener?) : ProgressRequestBody.ProgressListener {
        override fun onProgress(bytesWritten: Long, contentLength: Long) {
            // Byte counts are narrowed to Int; values above Int.MAX_VALUE wrap when converted.
            callback?.onProgress(bytesWritten.toInt(), contentLength.toInt())
        }
    }

    private class ResponseCallbackAdapter(private val callback: UploadListener?) : Callback<Void> {
        override fun onFailure(call: Call<Void>, t: Throwable) {
            Logger.e("message: ${t.message}")
            // An unknown host is passed on as a fresh UnknownHostException without the original
            // message; any other failure is wrapped in a plain Exception.
            if (t is UnknownHostException) {
                callback?.onError(UnknownHostException())
            } else {
                callback?.onError(Exception(t))
            }
        }

        override fun onResponse(call: Call<Void>, response: Response<Void>) {
            if (response.isSuccessful) {
                callback?.onSuccess()
            } else if (!response.isSuccessful) {
                Logger.e("message: ${response.message()}")
                callback?.onError(IOException())
            }
        }
    }
}
