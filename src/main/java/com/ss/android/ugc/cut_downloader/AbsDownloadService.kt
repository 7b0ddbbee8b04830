/*
 * Implements a bound service that runs one download per URL and sends the outcome to every
 * callback registered by the processes waiting on it. Each binder call records the caller's pid on
 * the binder thread, then posts its work to the main looper, so the maps and each Callback's state
 * are changed only there. A subclass starts and stops the transfer and reports back through the
 * Callback it is given. Results reach only callbacks that a listening pid has registered, so a
 * client should register before it requests a download.
 */
package com.ss.android.ugc.cut_downloader

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log

abstract class AbsDownloadService : Service() {

    private val mainThreadHandler = Handler(
        Looper.getMainLooper()
    )
    /**
     * Filled only by registerCallback; delivery looks up callbacks here by the pids listening to a
     * URL.
     */
    private val pidCallbackMap = LinkedHashMap<Int, MutableList<IDownloadCallback>>()

    /**
     * Holds one Callback per running URL. An entry is removed on success, on an error other than
     * the pause code, or when the last listener cancels.
     */
    private val runningCallback = LinkedHashMap<String, Callback>()

    override fun onBind(intent: Intent): IBinder? {
        // Intents with any other action get no binder.
        return if (SERVICE_INTERFACE == intent.action) {
            DownloadServiceBinder()
        } else null
    }

    inner class DownloadServiceBinder : IDownloadService.Stub() {
        override fun download(url: String?) {
            url ?: throw RemoteException("download url null")
            // Read on the binder thread; inside the posted runnable the calling pid would be this
            // process's own.
            val pid = Binder.getCallingPid()
            mainThreadHandler.post {
                val callback = runningCallback[url]
                // A repeat request for a running URL joins it rather than starting a second
                // download.
                if (callback != null) {
                    callback.addListenerPid(pid)
                    return@post
                }
                val cb = Callback(url)
                runningCallback[url] = cb
                cb.addListenerPid(pid)
                Log.i(TAG, "download start : $url")
                download(url, cb)
            }
        }

        override fun registerCallback(callback: IDownloadCallback?) {
            callback ?: throw RemoteException("callback null")
            val pid = Binder.getCallingPid()
            mainThreadHandler.post {
                var listeners = pidCallbackMap[pid]
                if (listeners == null) {
                    listeners = ArrayList()
                    pidCallbackMap[pid] = listeners
                }
                listeners.add(callback)
            }
        }

        override fun cancel(url: String?) {
            url ?: throw RemoteException("cancel url null")
            val pid = Binder.getCallingPid()
            mainThreadHandler.post {
                val callback = runningCallback[url]
                if (callback != null) {
                    // Only the last listener's cancel stops the transfer: with pids {100, 200}, a
                    // cancel from 100 leaves {200} and returns false; a later cancel from 200
                    // empties the set and stops it.
                    if (callback.removeListenerPid(pid)) {
                        Log.i(TAG, "download cancel : $url")
                        runningCallback.remove(url)
                        this@AbsDownloadService.cancel(url)
                    }
                }
            }
        }
    }

    /**
     * The subclass must report through callback; success, error and progress each post to the main
     * looper, so they may be called from any thread.
     */
    abstract fun download(url: String, callback: Callback)

    abstract fun cancel(url: String)


    inner class Callback(private val downloadUrl: String) {
        // If the Callback already holds a path, success is replayed to every listening pid,
        // including this one.
        internal fun addListenerPid(pid: Int) {
            pidSet.add(pid)
            val result = result
            if (result != null) {
                Log.d(TAG, "download success [Cache] : $downloadUrl")
                success(downloadUrl, result)
            }
        }

        /** @return true if no pid after removal  */
        internal fun removeListenerPid(pid: Int): Boolean {
            pidSet.remove(pid)
            return pidSet.isEmpty()
        }

        private var result: String? = null
        private val pidSet = LinkedHashSet<Int>()

        fun success(url: String, filePath: String) {
            // Reports for a URL other than this Callback's own are dropped.
            if (url != downloadUrl) return
            mainThreadHandler.post {
                Log.i(TAG, "download success : $url")
                pidSet.forEach { pid ->
                    val list = pidCallbackMap[pid] ?: return@forEach
                    list.forEach { callback ->
                        try {
                            callback.onSuccess(url, filePath)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
                // The Callback is reset after delivery, so the next request for this URL starts a
                // new download.
                pidSet.clear()
                result = filePath
                runningCallback.remove(downloadUrl)
            }
        }

        fun error(url: String, errorCode: Int) {
            if (url != downloadUrl) return
            mainThreadHandler.post {
                Log.i(TAG, "download error [$errorCode] : $url")
                pidSet.forEach { pid ->
                    val list = pidCallbackMap[pid] ?: return@forEach
                    list.forEach { callback ->
                        try {
                            callback.onError(url, errorCode)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
                // The pause code keeps the listeners and the entry, so this Callback can still
                // report later and new requests join it. Any other code ends the download.
                if (errorCode != ERROR_CODE_DOWNLOAD_PAUSE_NETWORK_ERROR) {
                    pidSet.clear()
                    runningCallback.remove(downloadUrl)
                }
            }
        }

        fun progress(url: String, progress: Int) {
            if (url != downloadUrl) return
            mainThreadHandler.post {
                Log.i(TAG, "download progress [$progress] : $url")
                pidSet.forEach { pid ->
                    val list = pidCallbackMap[pid] ?: return@forEach
                    list.forEach { callback ->
                        try {
                            callback.onProgress(url, progress)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val SERVICE_INTERFACE = "com.ss.android.ugc.cut_downloader.DOWNLOAD"
    }
}
