package download

/**
 * Told how a download goes: progress (bytes so far of total), then either success or the failure.
 */
interface DownloadListener {
    fun onProgress(p: Int, total: Long)
    fun onSuccess()
    fun onFail(e: Exception)
}
