/*
 * A mutable record per enqueued download, linking its url, final and partial paths, id, callback
 * and last status.
 */
package com.ss.android.ugc.cut_downloader_simple

import com.ss.android.ugc.cut_downloader.AbsDownloadService

class DownloadInfo(val url: String,
                   val filePath: String,
                   val filePathDownloading: String,
                   val downloadId: Long,
                   val callback: AbsDownloadService.Callback,
                   var downloadStatus: Int)
