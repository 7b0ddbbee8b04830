/*
 * Wraps a URL-list download as a Task2. run only submits an UrlDownloadTask to
 * DownloadTaskRegistry. The listener built there reports the outcome to both this task and the
 * optional callbacks.
 */
package effect.download.task

import app.task.Task2
import cache.DiskCache
import download.DownloadListener
import download.DownloadTask
import download.DownloadTaskRegistry
import net.NetWorker

open class MultiUrlDownloadTask(
    private val network : NetWorker,
    private var urls : List<String>,
    private var cacheDir : String,
    private var filePath: String,
    private var needUnzip : Boolean = false,
    private var cache: DiskCache? = null,
    private var flag: String? = null,
    private var onSuccess: (() -> Unit)? = null,
    private var onProgress: ((Int, Long) -> Unit)? = null,
    private var onFailure: ((Exception) -> Unit)? = null
): Task2() {
    override fun getFlag(): String {
        return flag ?: ""
    }

    override fun run() {
        DownloadTaskRegistry.submit(UrlDownloadTask(network, urls, cacheDir, filePath, needUnzip, cache, flag,object :
            DownloadListener {
            override fun onSuccess() {
                // Task state is updated before the caller's onSuccess runs.
                notifySuccess()
                onSuccess?.invoke()
            }

            override fun onProgress(p: Int, total: Long) {
                onProgress?.invoke(p, total)
            }

            override fun onFail(e: Exception) {
                // As with success, onError runs before the caller's onFailure.
                onError(e)
                onFailure?.invoke(e)
            }
        },))
    }
    /*
     * 单个下载任务
     */
    class UrlDownloadTask(
        private val network : NetWorker,
        private var urls : List<String>,
        private var cacheDir : String,
        private var filePath: String,
        private var needUnzip : Boolean,
        private var cache: DiskCache?,
        private var flag: String?,
        listener: DownloadListener
    ): DownloadTask(filePath, listener) {
        /**
         * Only filePath and the listener go to DownloadTask. A null flag is reported as an empty
         * string, as in the outer task.
         */
        override fun getFlag(): String {
            return flag ?: ""
        }
    }
}
