/*
 * Adapts a DownloadListener into a (progress, total) function that forwards to onProgress.
 */
package effect.download.task

import download.DownloadListener

class ListProgressRef (private val listener: DownloadListener): (Int, Long) -> Unit{
    override fun invoke(p1: Int, p2: Long) {
        listener.onProgress(p1, p2)
    }
}
