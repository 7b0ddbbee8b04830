package api.endpoints

interface FileUploadApi {

    suspend fun uploadFile(
        from: String,
        to: String,
        contentType: String,
        progress: (current: Int, total: Int) -> Unit
    )

    /**
     * This is the listener form of uploadFile, and onProgress receives the same current and total
     * Ints as the progress lambda.
     */
    fun uploadFileWithListener(
        from: String,
        to: String,
        contentType: String,
        listener: UploadListener
    )
	
    interface UploadListener {
        fun onSuccess()
        fun onError(exception: Exception)
        fun onProgress(current: Int, total: Int)
    }
}
