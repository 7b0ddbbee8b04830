/*
 * Downloads one resource by trying each of its URLs in turn until one fetch-and-save pipeline
 * succeeds, then reports the outcome on the main dispatcher. The pipeline is built once before the
 * loop: a network request feeds a download step, and for zip resources an unzip step follows. The
 * task's listener drives progress, and the callback goes to whichever step runs last.
 */
package download

import base.core.thread.Dispatcher
import lib.platform.sdk.core.http.request.HttpMethod
import lib.platform.sdk.core.resource.download.DownloadStep
import lib.platform.sdk.core.resource.loader.FailureNotifier
import effect.download.task.ListProgressRef
import lib.platform.sdk.core.resource.loader.ResourceDownloader
import lib.platform.sdk.core.resource.loader.SuccessNotifier
import effect.download.task.TaskProgressRef
import net.Request
import steps.ChainStep
import steps.DirectStep
import steps.SequenceStep
import tasks.Action
import tasks.Task2

abstract class DownloadTask(
    val downloadKey: String,
    var listener: DownloadListener,
) : Task2 {

    /**
     * Runs the block on the main dispatcher rather than the calling thread, so the success and
     * failure notifiers are delivered there.
     */
    fun postBlock(block: () -> Unit) {
        Dispatcher.MAIN.post(BlockRunnable(block))
    }

    class BlockRunnable(private val block: () -> Unit) : Runnable {
        override fun run() {
            block()
        }
    }

    override fun run() {
        val listener = this.listener
        val task = this as ResourceDownloader.MultiUrlDownloadTask
        // Zip resources are saved to targetPath plus ".zip" and then unpacked into targetPath, so
        // the callback belongs to the unzip step; plain resources are saved straight to
        // targetPath.
        val step: Action<Request, String> = if (task.isZip) {
            val request = NetworkRequestStep(task.networker)
            val download = DownloadStep(task.storage, "${task.targetPath}.zip", ListProgressRef(listener), task.options, null)
            val chain = ChainStep(request, download)
            val unzip = UnzipStep(task.targetPath, task.callback)
            SequenceStep(chain, unzip)
        } else {
            val request = NetworkRequestStep(task.networker)
            val download = DownloadStep(task.storage, task.targetPath, TaskProgressRef(listener), task.options, task.callback)
            DirectStep(request, download)
        }
        // try each url until one download succeeds
        var success = false
        // Keeps only the last failure; each failing URL replaces the earlier error before the next
        // URL is tried.
        var error: Exception? = null
        for (url in task.urls) {
            val request = Request(url, HttpMethod.GET, null, null, null, false, 28)
            try {
                step.apply(request)
            } catch (e: Exception) {
                error = e
                continue
            }
            success = true
            break
        }
        // With an empty URL list nothing is tried, so error stays null and the failure uses the
        // generic RuntimeException.
        if (success) {
            task.postBlock(SuccessNotifier(task))
        } else {
            task.postBlock(FailureNotifier(task, error ?: RuntimeException("file download failed")))
        }
    }

}
