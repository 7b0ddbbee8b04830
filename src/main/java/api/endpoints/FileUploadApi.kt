/*
 * Declares how a local file is uploaded to a signed url. uploadFile is a suspend call that reports
 * progress through a lambda. uploadFileWithListener is a plain call that reports success, error
 * and progress through an UploadListener.
 */
package api.endpoints

interface FileUploadApi {

    suspend fun uploadFile(
        path: String,
        signedUrl: String,
        mimeType: String,
        onProgress: (current: Int, total: Int) -> Unit
    )

    fun uploadFileWithListener(
        filePath: String,
        signedUrl: String,
        contentType: String,
        listener: UploadListener
    )
	
    interface UploadListener {
        fun onSuccess()
        fun onError(exception: Exception)
        fun onProgress(current: Int, total: Int)
    }
}
