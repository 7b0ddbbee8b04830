/*
 * Client-side proxy that binds to the download service in the app's own package, queues URLs until
 * a binder arrives, and sends results to a single IDownloadCallback. flushPending moves a URL from
 * pendingSet to runningMap when it hands it to the service, and the DownloadResult stored there
 * answers repeat calls. The connection's LiveData drives the rest: a non-null value registers
 * innerCallback and flushes the queue, while null fails every tracked URL and drops the connection
 * so that the next request binds again. When the context is a LifecycleOwner, setup and release
 * follow its create and destroy events.
 */
package com.ss.android.ugc.cut_downloader

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

class Downloader(private val context: Context, private val serviceName: ComponentName? = null) {

    /**
     * URLs waiting for a binder; the set merges duplicates and keeps their order.
     */
    private val pendingSet = LinkedHashSet<String>()
    /**
     * Holds URLs sent to the service; an entry with no path and an error code of 0 is still in
     * flight.
     */
    private val runningMap = LinkedHashMap<String, DownloadResult>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var callback: IDownloadCallback? = null
    private var remoteConnection: DownloadServiceConnection? = null

    fun setCallback(callback: IDownloadCallback?) {
        this.callback = callback
    }

    fun download(url: String) {
        val result = runningMap[url]
        // A finished entry replays its outcome. An in-flight entry returns without sending another
        // request, since its result will come through innerCallback.
        if (result != null) {
            if (result.hasDone()) {
                mainHandler.post {
                    if (result.filePath != null) {
                        Log.d(TAG, "download success [Cache] : $url")
                        callback?.onSuccess(url, result.filePath)
                    } else {
                        Log.d(TAG, "download error [${result.errorCode}] [Cache] : $url")
                        callback?.onError(url, result.errorCode)
                    }
                }
            }
            return
        }
        pendingSet.add(url)
        Log.d(TAG, "download pending : $url")
        triggerFlushPending()
    }

    /**
     * If the URL is still running, the service adds this pid to the download that is already
     * underway.
     */
    fun downloadForce(url: String) {
        Log.d(TAG, "clear cache : $url")
        runningMap.remove(url)
        download(url)
    }

    fun setup() {
        // Binds early with an empty queue, so later downloads can be sent at once.
        triggerFlushPending()
    }

    fun cancel(url: String) {
        // Without a live binder the cancel is dropped, and queued URLs stay queued.
        mainHandler.post {
            val service = remoteConnection?.serviceLiveData?.value
            if (service != null) {
                service.cancel(url)
            }
        }
    }

    fun release() {
        // Cleared first, so the teardown set off by the null below reports no errors, though it
        // still empties both collections.
        callback = null
        val connection = remoteConnection
        if (connection != null) {
            Log.i(TAG, "start * unbind * Download Service")
            context.unbindService(connection)
            // unbindService does not call onServiceDisconnected, so null is pushed here to run the
            // observer's teardown.
            connection.serviceLiveData.postValue(null)
        }
        remoteConnection = null
    }

    init {
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                fun onCreate() {
                    setup()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    release()
                }
            })
        }
    }

    private fun tearDownAll() {
        runningMap.forEach {
            Log.d(TAG, "download tearDown : ${it.key}")
            // Uses -10 for running URLs and -11 for queued ones, apart from the service's 4000x
            // codes.
            callback?.onError(it.key, -10)
        }
        runningMap.clear()
        tearDownPending()
    }

    private fun tearDownPending() {
        pendingSet.forEach {
            Log.d(TAG, "download tearDown : $it")
            callback?.onError(it, -11)
        }
        pendingSet.clear()
    }

    private fun triggerFlushPending() {
        val connection = remoteConnection
        // A connection with no binder yet is still binding; the observer flushes the queue once
        // the binder arrives.
        if (connection != null) {
            val service = connection.serviceLiveData.value
            if (service != null) {
                flushPending(service)
            }
        } else {
            Log.i(TAG, "start bind Download Service")
            val sc = createRemoteConnection()
            if (sc != null) {
                remoteConnection = sc
                // observeForever ignores lifecycle state, so the null posted by release still
                // reaches this observer.
                sc.serviceLiveData.observeForever(Observer {
                    if (it != null) {
                        Log.i(TAG, "Service Interface Get")
                        it.registerCallback(innerCallback)
                        flushPending(it)
                    } else {
                        Log.i(TAG, "Service Interface Lost")
                        tearDownAll()
                        remoteConnection = null
                    }
                })
            } else {
                Log.e(TAG, "start bind Download Service FAILED !!")
                // When binding fails, every queued URL is failed with -11.
                tearDownPending()
            }
        }
    }

    private fun createRemoteConnection(): DownloadServiceConnection? {
        val intent = Intent(AbsDownloadService.SERVICE_INTERFACE)
        // A null serviceName leaves resolution to the action, limited by setPackage to this app.
        intent.component = serviceName
        intent.setPackage(context.packageName)
        val serviceInfo = context.packageManager.queryIntentServices(intent , 0)
        Log.d(TAG, "createRemoteConnection serviceList size: ${serviceInfo.size}")
        return if (serviceInfo.size > 0) {
            intent.component = ComponentName(
                serviceInfo[0].serviceInfo.packageName,
                serviceInfo[0].serviceInfo.name
            )
            Log.d(TAG, "createRemoteConnection : ${intent.component}")
            val sc = DownloadServiceConnection(MutableLiveData() )
            // Returns null when no service matches or bindService refuses.
            return if (context.bindService(intent, sc, Context.BIND_AUTO_CREATE)) sc else null
        } else null
    }

    /**
     * Can be called off the main thread. Every method except onProgress posts to the main thread
     * before it touches runningMap or the callback.
     */
    private val innerCallback = object : IDownloadCallback.Stub() {
        override fun onSuccess(url: String?, filePath: String?) {
            val url = url ?: return
            val filePath = filePath ?: return
            mainHandler.post {
                Log.d(TAG, "download success : $url")
                val result = runningMap[url]
                if (result != null) {
                    result.filePath = filePath
                }
                callback?.onSuccess(url, filePath)
            }
        }

        override fun onError(url: String?, errorCode: Int) {
            val url = url ?: return
            // 0 is DownloadResult's "no error" value, so recording it would leave hasDone false.
            if (errorCode == 0) return
            mainHandler.post {
                Log.d(TAG, "download error [$errorCode] : $url")
                val result = runningMap[url]
                if (result != null) {
                    result.errorCode = errorCode
                }
                callback?.onError(url, errorCode)
                // Removing the errored URL lets the next download call retry instead of replaying
                // the error.
                runningMap.remove(url)
            }
        }

        override fun onProgress(url: String?, progress: Int) {
            val url = url ?: return
            Log.d(TAG, "download onProgress : $url, $progress")
            // Passed straight through on the calling thread, without posting.
            callback?.onProgress(url, progress)
        }

        override fun onCancel(url: String?) {
            val url = url ?: return
            mainHandler.post {
                Log.d(TAG, "download cancel : $url")
                runningMap.remove(url)
                callback?.onCancel(url)
            }
        }

    }

    private fun flushPending(service: IDownloadService) {
        pendingSet.forEach {
            // Each URL gets a fresh in-flight result before the service call, replacing any
            // earlier one.
            runningMap[it] = DownloadResult()
            Log.d(TAG, "download running : $it")
            service.download(it)
        }
        pendingSet.clear()
    }

    class DownloadServiceConnection(
        val serviceLiveData: MutableLiveData<IDownloadService>
    ) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null) {
                serviceLiveData.postValue(IDownloadService.Stub.asInterface(service))
                // If the service process dies, null is posted, the same as a disconnect.
                service.linkToDeath(object : IBinder.DeathRecipient {
                    override fun binderDied() {
                        Log.w(TAG, "service Death !!")
                        serviceLiveData.postValue(null)
                    }

                }, 0)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, "onServiceDisconnected")
            serviceLiveData.postValue(null)
        }

        override fun onNullBinding(name: ComponentName?) {
            // Only logged; no null is posted, so pending work stays queued.
            Log.i(TAG, "onNullBinding $name")
        }

        override fun onBindingDied(name: ComponentName?) {
            Log.i(TAG, "onBindingDied $name")
        }
    }

    class DownloadResult {
        var errorCode: Int = 0
        var filePath: String? = null

        fun hasDone(): Boolean {
            // A fresh entry (0, null) gives false; setting either field gives true.
            return filePath != null || errorCode != 0
        }
    }

    companion object {
        private const val TAG = "cutui.DownloadProxy"
    }
}
