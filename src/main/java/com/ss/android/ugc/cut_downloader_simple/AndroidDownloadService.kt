/*
 * Downloads a url into external storage through the system DownloadManager and reports the result
 * through a callback. download checks the network and names the file after the MD5 of the url. If
 * that file already exists, it returns the file at once; otherwise it enqueues a hidden request
 * that writes to a name ending in .download and records a DownloadInfo. A ContentObserver,
 * registered in onCreate and removed in onDestroy, re-queries each recorded id when the app's
 * downloads change. It reports estimated progress and failures, and on success renames the partial
 * file to its final name. pendingDownloadInfo and progressMap are shared by download, cancel and
 * the observer.
 */
package com.ss.android.ugc.cut_downloader_simple

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.IBinder

import com.ss.android.ugc.cut_downloader.AbsDownloadService
import com.ss.android.ugc.cut_log.LogUtil

import java.io.File

class AndroidDownloadService : AbsDownloadService() {

  private lateinit var downloadManager: DownloadManager
  private lateinit var connectivityManager: ConnectivityManager

  /**
   * Holds one entry per enqueued DownloadManager id. An entry is removed on success, failure or
   * cancel, but kept when the download pauses.
   */
  private val pendingDownloadInfo = ArrayList<DownloadInfo>()
  /**
   * Estimated percentage per url, advanced by the observer while a download runs; cleared when the
   * url is restarted, cancelled, paused or fails.
   */
  private val progressMap = LinkedHashMap<String, Int>()

  /**
   * Returns false when context is null or there is no active network, otherwise whether the active
   * network is available; the query uses the connectivityManager field, so onCreate must have run
   * first.
   */
  private fun isNetworkConnected(context: Context?): Boolean {
    if (context != null) {
      val mNetworkInfo = connectivityManager.activeNetworkInfo
      if (mNetworkInfo != null) {
        return mNetworkInfo.isAvailable
      }
    }
    return false
  }

  override fun onBind(intent: Intent): IBinder? {
    LogUtil.d(TAG, "onBind")
    return super.onBind(intent)
  }

  override fun onCreate() {
    super.onCreate()
    // Passing true also watches descendant rows, so every status or byte-count change of this
    // app's downloads triggers onChange.
    contentResolver.registerContentObserver(
        Uri.parse("content://downloads/my_downloads"), true,
        contentObserver)
    downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val maxBytesOverMobile = DownloadManager.getMaxBytesOverMobile(this)
    val recommendedMaxBytesOverMobile = DownloadManager.getRecommendedMaxBytesOverMobile(this)
    LogUtil.d(TAG,
        "onCreate maxBytesOverMobile=$maxBytesOverMobile  recommendedMaxBytesOverMobile=$recommendedMaxBytesOverMobile")
  }

  override fun onDestroy() {
    super.onDestroy()
    LogUtil.i(TAG, "onDestroy")
    contentResolver.unregisterContentObserver(contentObserver)
  }

  override fun onUnbind(intent: Intent?): Boolean {
    LogUtil.d(TAG, "onUnbind")
    return super.onUnbind(intent)
  }

  /**
   * Errors before enqueue and cache hits call back synchronously; every other outcome arrives
   * later through the observer.
   */
  override fun download(url: String, callback: Callback) {
    val networkConnected = isNetworkConnected(this)
    LogUtil.d(TAG, "networkConnected is $networkConnected")
    if (!networkConnected) {
      // Removes any earlier download of the same url before reporting error code 40003.
      cancel(url)
      callback.error(url, 40003)
      return
    }
    val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    // Prefers the app-specific directory and falls back to the public Downloads directory only
    // when it is null; the same null check picks the destination setter below.
    var downloadsStorageDir = externalFilesDir
    if (downloadsStorageDir != null) {
      downloadsStorageDir.mkdirs()
    } else {
      downloadsStorageDir = Environment.getExternalStoragePublicDirectory(
          Environment.DIRECTORY_DOWNLOADS)
      downloadsStorageDir?.mkdir()
    }
    if (downloadsStorageDir == null) {
      LogUtil.e(TAG, "download: storage dir null")
      callback.error(url, 40001)
      return
    }
    // The same url always maps to the same 32-character hex name, so a finished file doubles as a
    // cache.
    val fileName = stringToMD5(url)
    val filePath = "$downloadsStorageDir/$fileName"

    if (File(filePath).exists()) {
      LogUtil.d(TAG, "hit cache : fileName=$fileName, url=$url")
      callback.success(url, filePath)
      return
    }

    // Data is written under name plus .download, and the file at filePath is only created by the
    // rename after success.
    val fileNameDownloading = "$fileName$DOWNLOAD_POSTFIX"
    val file = File("$downloadsStorageDir/$fileNameDownloading")
    LogUtil.d(TAG, "fileNameDownloading= ${file.absolutePath}")
    // Deletes a leftover partial file from an earlier attempt, since the new request writes to the
    // same name.
    if (file.exists()) {
      LogUtil.d(TAG, "filePathDownloading is exit")
      file.delete()
    }

    val request = DownloadManager.Request(Uri.parse(url))

    // The destination setters can throw when the directory cannot be used; that case is reported
    // as 40002 without enqueueing.
    try {
      if (externalFilesDir != null) {
        request.setDestinationInExternalFilesDir(this,
            Environment.DIRECTORY_DOWNLOADS, fileNameDownloading)
      } else {
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
            fileNameDownloading)
      }
    } catch (e: Exception) {
      LogUtil.e(TAG, "download: setDestination fail ${e.message}")
      callback.error(url, 40002)
      return
    }
    request.setAllowedNetworkTypes(
        DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
    request.setAllowedOverRoaming(true)
    request.setAllowedOverMetered(true)
    request.setNotificationVisibility(
        DownloadManager.Request.VISIBILITY_HIDDEN)
    val downloadId = downloadManager.enqueue(request)
    LogUtil.d(TAG, "enqueue : id=$downloadId, fileName=$fileName, url=$url")
    downloadManager.getUriForDownloadedFile(downloadId)
    // Only entries with the new id are dropped, and the url's estimate restarts from zero.
    val iterator = pendingDownloadInfo.iterator()
    progressMap.remove(url)
    while (iterator.hasNext()) {
      val downloadInfo = iterator.next()
      val oldDownloadId = downloadInfo.downloadId
      if (downloadId == oldDownloadId) {
        LogUtil.d(TAG, "pendingDownloadInfo remove id=$downloadId")
        iterator.remove()
      }
    }
    // Status starts as PENDING, so the first different status the observer reads counts as a
    // change; the partial path matches the destination set above.
    pendingDownloadInfo.add(
        DownloadInfo(url, filePath,
            "$filePath$DOWNLOAD_POSTFIX", downloadId, callback,
            DownloadManager.STATUS_PENDING))
  }

  /**
   * Removes every entry for url and the matching DownloadManager downloads; the progress entry is
   * cleared even when nothing matches.
   */
  override fun cancel(url: String) {
    val iterator = pendingDownloadInfo.iterator()
    progressMap.remove(url)
    while (iterator.hasNext()) {
      val downloadInfo = iterator.next()
      if (url == downloadInfo.url) {
        LogUtil.d(TAG, "cancel : id=${downloadInfo.downloadId}, url=$url")
        downloadManager.remove(downloadInfo.downloadId)
        iterator.remove()
      }
    }
  }

  /**
   * Handler() binds onChange to the looper of the thread that constructs the service.
   */
  private val contentObserver: ContentObserver = object : ContentObserver(Handler()) {
    override fun onChange(selfChange: Boolean) {
      // The notification does not say which download changed, so every recorded id is queried
      // again.
      val iterator = pendingDownloadInfo.iterator()
      while (iterator.hasNext()) {
        val downloadInfo = iterator.next()
        val query = DownloadManager.Query().setFilterById(downloadInfo.downloadId)
        var cursor: Cursor? = null
        try {
          cursor = downloadManager.query(query)
          if (cursor != null && cursor.moveToFirst()) {
            val oldStatus = downloadInfo.downloadStatus
            val newStatus = cursor.getInt(
                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))

            downloadInfo.downloadStatus = newStatus
            LogUtil.d(TAG, "downloadStatus : info.downloadStatus=${downloadInfo.downloadStatus}")
            // RUNNING is handled on every notification, even without a status change, so each byte
            // update advances the estimate; other statuses are handled once per change.
            if (downloadInfo.downloadStatus == DownloadManager.STATUS_RUNNING ||
                oldStatus != downloadInfo.downloadStatus) {
              when (downloadInfo.downloadStatus) {
                DownloadManager.STATUS_PENDING -> {
                  LogUtil.i(TAG, "pending : id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                }
                DownloadManager.STATUS_PAUSED -> {
                  LogUtil.d(TAG,
                      "pause unknown: id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                  progressMap.remove(downloadInfo.url)
                  // The entry stays in the list after reporting 40004, so a resume is still
                  // observed.
                  downloadInfo.callback.error(downloadInfo.url, 40004)
                }
                DownloadManager.STATUS_RUNNING -> {
                  val downloadSoFar = cursor.getInt(
                      cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                  val total = cursor.getInt(
                      cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                  // The estimate ignores byte counts: it rises by 15 per notification and is
                  // capped at 90, e.g. 75 becomes 90, and 90 plus 15 (105) is held at 90.
                  var progress = progressMap[downloadInfo.url] ?: 0
                  progress += 15
                  if (progress <= 90) {
                    progress = (progressMap[downloadInfo.url] ?: 0) + 15
                  } else {
                    progress = 90
                  }
                  progressMap[downloadInfo.url] = progress
                  LogUtil.d(TAG, "running : progress=$progress")
                  downloadInfo.callback.progress(downloadInfo.url, progress)
                  // The byte counts only feed the log, and total is not positive until the size is
                  // known.
                  if (total > 0) {
                    LogUtil.d(TAG,
                        "running : progress=$downloadSoFar/$total}, id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                  } else {
                    LogUtil.d(TAG, "running : id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                  }

                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                  LogUtil.d(TAG, "success : id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                  // The entry is removed whether or not the rename works, so a failed rename
                  // (40005) is not retried.
                  val downloadingFile = File(downloadInfo.filePathDownloading)
                  val resultFile = File(downloadInfo.filePath)
                  if (downloadingFile.renameTo(resultFile)) {
                    downloadInfo.callback.success(downloadInfo.url, downloadInfo.filePath)
                  } else {
                    downloadInfo.callback.error(downloadInfo.url, 40005)
                    LogUtil.e(TAG,
                        "rename failed : ${downloadInfo.filePathDownloading} to ${downloadInfo.filePath}")
                  }
                  iterator.remove()
                }
                DownloadManager.STATUS_FAILED -> {
                  // The reason column is only logged; the callback gets 40006 for every failure.
                  LogUtil.d(TAG,
                      "failed : error=${cursor.getInt(
                          cursor.getColumnIndex(DownloadManager.COLUMN_REASON))}, id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                  progressMap.remove(downloadInfo.url)
                  downloadInfo.callback.error(downloadInfo.url, 40006)
                  iterator.remove()
                }
                else -> {
                  cancel(downloadInfo.url)
                  LogUtil.d(TAG,
                      "unknown : status=${downloadInfo.downloadStatus}, id=${downloadInfo.downloadId}, url=${downloadInfo.url}")
                }
              }
            }
          }

        } catch (e: Exception) {
          // An error on one entry is logged and the loop moves on, and finally closes the cursor
          // either way.
          LogUtil.e(TAG, "exception is ${e.message}")
        } finally {
          cursor?.close()
        }
      }
    }
  }

}
