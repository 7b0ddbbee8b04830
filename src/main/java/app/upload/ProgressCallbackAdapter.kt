/*
 * UploadListener that forwards only progress counts to the lambda, leaving success and errors
 * unhandled.
 */
package app.upload

import api.endpoints.FileUploadApi.UploadListener

class ProgressCallbackAdapter(
    private val progress: (Int, Int) -> Unit
) : UploadListener {
    override fun onSuccess() {
    }

    override fun onError(e: Exception) {
    }

    override fun onProgress(current: Int, total: Int) {
        progress(current, total)
    }
}
