package repository

import android.content.Context
import com.ixdenex.android.api.retrofit.features.project.download.DownloadRequest
import com.ixdenex.android.api.retrofit.features.project.download.Downloader2

/**
 * Fetches a [DownloadRequest]'s source into its destination through the app's [Downloader2]
 * (the caller's context is not needed by it).
 */
class DownloadRepository(@Suppress("UNUSED_PARAMETER") context: Context, private val downloader: Downloader2) {

    fun download(request: DownloadRequest, listener: Downloader2.Listener) {
        downloader.enqueue(request, listener)
    }
}
