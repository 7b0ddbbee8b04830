package export

/**
 * Receives the events of one SingleClipExporter export: progress in whole percent, then either the
 * exported file's path or the failure.
 */
interface ExportCallback {
    fun onPathReady(path: String)
    fun onFailure(exception: Exception)
    fun onProgress(progress: Int)
}
