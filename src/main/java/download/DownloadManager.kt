package download

import android.os.Handler
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.dvpc.core.BaseDelegateService
import repository.DownloadRepository
import java.io.File
import java.util.Random

/**
 * Saves files one request at a time through the [DownloadRepository] and tells its
 * [DownloadListener], on the [handler]'s thread, how far each one got, where it was saved, or
 * that it failed (the listener offers a retry). A request without an id gets a random one, which
 * its notifications use.
 */
class DownloadManager(
    private val repository: DownloadRepository,
    private val handler: Handler,
    private val random: Random,
) : BaseDelegateService.Delegate<DownloadManager.DownloadListener> {

    interface DownloadListener {
        fun notifySaving(progress: Int, drequest: DownloadRequest)
        fun notifySaved(file: File, drequest: DownloadRequest)
        fun notifyTimeout(drequest: DownloadRequest)
    }

    private var listener: DownloadListener? = null

    override fun setCallback(callback: DownloadListener?) {
        listener = callback
    }

    fun enqueue(request: DownloadRequest?) {
        if (request == null) return
        if (request.id == 0) request.id = 1 + random.nextInt(Int.MAX_VALUE - 1)
        handler.post { listener?.notifySaving(0, request) }
        repository.download(request, object : Downloader2.Listener {
            private var shown = 0

            override fun onProgress(file: File, current: Int, total: Int) {
                if (total <= 0) return
                val progress = (current.toLong() * 100 / total).toInt()
                if (progress > shown) {
                    shown = progress
                    handler.post { listener?.notifySaving(progress, request) }
                }
            }

            override fun onSuccess(vararg files: File) {
                handler.post { listener?.notifySaved(files[0], request) }
            }

            override fun onError(e: BaseDomainException) {
                handler.post { listener?.notifyTimeout(request) }
            }
        })
    }
}
