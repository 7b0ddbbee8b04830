package com.bytedance.ies.cutsame.cut_android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.Keep
import app.talnenor.cache.CacheDirs
import app.talnenor.fetch.EffectFetcher2
import app.talnenor.source.CutSource
import app.talnenor.source.CutSourceType
import app.ipc.IMarkerService
import app.ipc.MarkerListener
import com.bytedance.ies.cutsame.resourcefetcher.EffectResourceFetcher
import com.bytedance.ies.cutsame.resourcefetcher.NetworkFileFetcher
import com.bytedance.ies.cutsame.resourcefetcher.ResourceFetcher
import com.bytedance.ies.cutsame.resourcefetcher.ResourceFetcher.Request
import com.bytedance.ies.cutsame.resourcefetcher.ResourceFetcher.Schema
import com.bytedance.ies.cutsame.resourcefetcher.ResourceFetcherCallBack
import com.bytedance.ies.cutsameconsumer.templatemodel.TailSegment
import com.bytedance.ies.cutsameconsumer.templatemodel.TemplateModel
import com.bytedance.ies.cutsameconsumer.templatemodel.TextSegment
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoSegment
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.android.ugc.cut_reportor_interface.ICutReporter
import effect.manager.EffectManager
import effect.util.toMediaItems
import effect.util.toTextItems
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 模板和剪同款的SDK
 */
@Keep
open class TemplateSource internal constructor(context: Context, private val cutSource: CutSource, region: String?, extra: String) : IMarkerService.Stub() {
    /**
     * When set, it receives one report per prepareAsync run: code 1, the last error code, the
     * elapsed milliseconds, the source type value and the source string.
     */
    private var mReporter: ICutReporter? = null

    /**
     * Holds the last prepare result: onSuccess resets it to 0 and onError stores the code, and
     * prepareAsync reports it after nativePrepare returns.
     */
    private var mErrorCode = 0
    private val appContext: Context = context.applicationContext
    private val mRegion: String

    /**
     * Handle to the native object; 0 means released, which is what isNativeReleased checks and
     * what releaseObject sets.
     */
    private var nativeSource: Long = 0

    /**
     * A copy-on-write set lets callbacks iterate while listeners are added from another thread;
     * adding the same listener twice keeps one entry.
     */
    private val mPrepareListeners = CopyOnWriteArraySet<PrepareListener>()
    /**
     * Marker callbacks are notified after the prepare listeners and are cleared on release.
     */
    private val mSourceCallbacks = HashSet<MarkerListener>()

    /**
     * Fetchers are keyed by URL schema. Every access is synchronized on the map, because
     * WeakResourceFetcher may read and fill it while the setters write it.
     */
    private val mResourceFetchers = HashMap<Schema, ResourceFetcher>()
    private val mDefaultResourceFetcher: ResourceFetcher
    private val mNativePrepareListener: PrepareListener

    /**
     * 初始化TemplateSource
     */
    init {
        // the handler is created on the main looper but not kept
        Handler(Looper.getMainLooper())
        // Both objects hold this instance only weakly, so handing them to the native side does not
        // keep it reachable; once it is collected, their callbacks return without doing anything.
        mDefaultResourceFetcher = WeakResourceFetcher(WeakReference(this))
        mNativePrepareListener =
            WeakPrepareListener(WeakReference(this))
        TemplateSDK.initApplicationContext(context)
        // A null or empty region falls back to cn, which also selects the default effect channel.
        mRegion = if (TextUtils.isEmpty(region)) DEFAULT_REGION_CN else region!!
        // EFFECT_FILE and NETWORK_ZIP get a cache folder named by the MD5 of the source, so the
        // same source string always maps to the same folder. LOCAL_FOLDER resolves inside the
        // workspace directory, and the two model types pass an empty folder.
        val initFolder: String? = when (cutSource.type) {
            CutSourceType.EFFECT_FILE, CutSourceType.NETWORK_ZIP -> {
                if (TextUtils.isEmpty(cutSource.source)) {
                    throw NullPointerException("source is empty")
                }
                CacheDirs.getDirectory(context, CacheDirs.CacheDirectory.TEMPLATE_CACHE) + "/" +
                        try {
                            val md5 = MessageDigest.getInstance("MD5")
                            val bigInt = BigInteger(1, md5.digest(cutSource.source.toByteArray()))
                            // %032x keeps leading zeros, so the name is always 32 hex digits; a
                            // digest whose first byte is 00 would otherwise print 30. If MD5 is
                            // unavailable, the folder is named from the current time instead and
                            // is not shared between instances.
                            String.format("%032x", bigInt) //32位md5
                        } catch (ignored: NoSuchAlgorithmException) {
                            "TS_" + System.currentTimeMillis()
                        }
            }
            CutSourceType.LOCAL_FOLDER -> {
                if (TextUtils.isEmpty(cutSource.source)) {
                    throw NullPointerException("source is empty")
                }
                CacheDirs.getDirectory(context, CacheDirs.CacheDirectory.TEMPLATE_WORKSPACE) +
                        "/" + cutSource.source
            }
            CutSourceType.TEMPLATE_MODEL_JSON -> {
                if (TextUtils.isEmpty(cutSource.source)) {
                    throw NullPointerException("source is empty")
                }
                ""
            }
            // This type has no emptiness check, unlike the other types.
            CutSourceType.TEMPLATE_MODEL_FILE -> ""
            else -> throw RuntimeException("unknown CutSourceType")
        }
        // For LOCAL_FOLDER the native side gets the resolved workspace path; other types pass the
        // source string unchanged.
        val source = if (cutSource.type == CutSourceType.LOCAL_FOLDER) initFolder
                     else cutSource.source

        LogUtil.d("cut.TemplateSource", "constructor : source=$cutSource, initFolder=$initFolder")
        // The fetcher and listener are attached right after creation, so they are in place before
        // any prepare call.
        nativeSource = nativeCreate(initFolder, cutSource.type.value, source, extra)
        nativeSetResourceFetcher(nativeSource, mDefaultResourceFetcher)
        nativeSetPrepareListener(nativeSource, mNativePrepareListener)
    }



    open fun getNativeSource(): Long {
        LogUtil.d("cut.TemplateSource", "getNativeSource : $nativeSource")
        return if (isNativeReleased()) {
            0
        } else nativeSource
    }

    /**
     * 解析状态的回调监听
     */
    open fun setPrepareListener(listener: PrepareListener) {
        LogUtil.d("cut.TemplateSource", "setPrepareListener")
        // Listeners passed after release are dropped. Every distinct listener added before release
        // receives each event, and none replaces another.
        if (isNativeReleased()) {
            return
        }
        mPrepareListeners.add(listener)
    }

    /**
     * 设置EFFECT类型资源获取器
     */
    open fun setEffectResourceFetcher(fetcher: EffectResourceFetcher) {
        LogUtil.d("cut.TemplateSource", "setEffectResourceFetcher")
        if (isNativeReleased()) {
            return
        }
        synchronized(mResourceFetchers) {
            // Replaces any default EFFECT fetcher that WeakResourceFetcher cached earlier.
            mResourceFetchers[Schema.EFFECT] = fetcher
        }
    }

    /**
     * 设置普通URL类型资源获取器，如果要使用网络下载需要配置此项
     */
    open fun setNetworkFileFetcher(fetcher: NetworkFileFetcher) {
        LogUtil.d("cut.TemplateSource", "setNetworkFileFetcher")
        if (isNativeReleased()) {
            return
        }
        synchronized(mResourceFetchers) {
            // Without this, URLs with the NORMAL schema end in a can-not-find-fetcher error.
            mResourceFetchers[Schema.NORMAL] = fetcher
        }
    }

    /**
     * 获取文字片段列表
     */
    open fun getTextSegments(): List<TextSegment> {
        if (isNativeReleased()) {
            return ArrayList()
        }
        // The native side returns the segments as a JSON string. When listFromJson yields null,
        // the caller still gets an empty, mutable list.
        val segments = nativeGetTextSegments(nativeSource)
        val list = ArrayList<TextSegment>()
        TextSegment.listFromJson(segments)?.let {
            list.addAll(it)
        }
        return list
    }

    /**
     * 获取视频片段列表
     */
    open fun getVideoSegments(): List<VideoSegment> {
        if (isNativeReleased()) {
            return ArrayList()
        }
        val segments = nativeGetVideoSegments(nativeSource)
        val list = ArrayList<VideoSegment>()
        VideoSegment.listFromJson(segments)?.let {
            list.addAll(it)
        }
        return list
    }

    /**
     * 设置文字片段列表; -1 once released, else the engine's result.
     */
    open fun setTextSegments(segments: List<TextSegment>): Int {
        if (isNativeReleased()) {
            return -1
        }
        // The list is copied into an array for the native call, and the native return value is
        // passed through unchanged.
        return nativeSetTextSegments(nativeSource, segments.toTypedArray())
    }

    /**
     * 设置视频片段列表; -1 once released, else the engine's result.
     */
    open fun setVideoSegments(segments: List<VideoSegment>): Int {
        if (isNativeReleased()) {
            return -1
        }
        return nativeSetVideoSegments(nativeSource, segments.toTypedArray())
    }

    /**
     * 获取模板数据; null once released.
     */
    open fun getTemplateModel(): TemplateModel? {
        if (isNativeReleased()) {
            return null
        }
        return nativeGetTemplateModel(nativeSource)
    }

    /**
     * This is also true if nativeCreate returned 0, so such an instance behaves as released from
     * the start.
     */
    fun isNativeReleased(): Boolean {
        return nativeSource == 0L
    }

    /**
     * 开始解析, 解析完回调  PrepareListener
     */
    open fun prepareAsync() {
        LogUtil.i("cut.TemplateSource", "prepareAsync")
        if (isNativeReleased()) {
            return
        }
        //必须要clone一份来使用, 因为多线程情况下不确保SOURCE是活的
        val clone = nativeClone(nativeSource)
        // The thread touches only the clone, so releaseObject on the original during preparation
        // does not release the handle being prepared.
        val thread = Thread {
            try {
                val cur = SystemClock.uptimeMillis()
                nativePrepare(clone, 0)
                // Read after nativePrepare returns, so mErrorCode holds whatever onSuccess or
                // onError stored last, e.g. 0 after a success. Uptime keeps the elapsed time free
                // of wall-clock changes.
                val reporter: ICutReporter? = mReporter
                if (reporter != null) {
                    val result = mErrorCode.toString()
                    val uptimeMillis: String = (SystemClock.uptimeMillis() - cur).toString()
                    val cutSource: CutSource = this@TemplateSource.cutSource
                    val type = cutSource.type.value
                    reporter.report(1, result, uptimeMillis, type, cutSource.source)
                }
            } finally {
                // Runs even if preparation or reporting throws, so each clone is released once.
                nativeRelease(clone)
            }
        }
        thread.start()
    }

    /**
     * Fallback for an owner that never calls releaseObject: when the object is collected, it logs
     * a warning and frees the handle.
     */
    protected fun finalize() {
        if (nativeSource != 0L) {
            LogUtil.w("cut.TemplateSource", "You forget to release TemplateSource !!")
            releaseObject()
        }
    }

    open fun releaseObject() {
        LogUtil.i("cut.TemplateSource", "releaseObject : " + nativeSource)
        // Listeners and fetchers are cleared first, so callbacks that still arrive find nothing to
        // notify. A second call sees 0 and skips nativeRelease.
        mSourceCallbacks.clear()
        mPrepareListeners.clear()
        synchronized(mResourceFetchers) {
            mResourceFetchers.clear()
        }
        if (nativeSource != 0L) {
            nativeRelease(nativeSource)
            nativeSource = 0
        }
    }

    override fun toString(): String {
        return "TemplateSource[$nativeSource]"
    }

    private class WeakResourceFetcher(private val sourceRef: WeakReference<TemplateSource>) : ResourceFetcher {
        override fun fetch(url: String, back: ResourceFetcherCallBack) {
            val request = parseUrl(url)
            // If the source has been collected, the callback is never notified.
            val source = sourceRef.get() ?: return
            if (request == null) {
                back.notifyError(-1, "unknown input")
                return
            }
            // The lookup and any default creation happen under the map lock, so concurrent EFFECT
            // requests create at most one default fetcher.
            val fetcher = synchronized(source.mResourceFetchers) {
                var fetcher = source.mResourceFetchers[request.schema]
                if (fetcher == null && Schema.EFFECT == request.schema) {
                    // no EFFECT fetcher configured: create and cache a default one for this region
                    val effectChannel = EffectManager.instance.getChannel(source.appContext, source.mRegion)
                    fetcher = EffectFetcher2(effectChannel)
                    source.mResourceFetchers[request.schema] = fetcher
                }
                fetcher
            }
            // Reached for a schema with no registered fetcher, such as NORMAL before
            // setNetworkFileFetcher is called.
            if (fetcher == null) {
                back.notifyError(-1, "can not find fetcher for schema : " + request.schema.name)
            } else {
                fetcher.fetch(request.path, back)
            }
        }

        fun parseUrl(url: String?): Request? {
            if (url != null) {
                val i = url.indexOf("://")
                if (i > 0) {
                    return try {
                        val schema = Schema.valueOf(
                            url.substring(
                                0,
                                i
                            ).uppercase()
                        )
                        val path = url.substring(i + 3)
                        Request(schema, path)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }
            }
            return null
        }
    }

    companion object {
        private const val DEFAULT_REGION_CN = "cn"

        /**
         * Runs when the class is first initialized, so the native library is loaded before any
         * external function below is called.
         */
        init {
            TemplateSDK.init()
        }

        @Keep
        @JvmStatic
        external fun nativeCreate(
            initFolder: String?,
            type: String?,
            source: String?,
            extra: String?
        ): Long

        @Keep
        @JvmStatic
        external fun nativeRelease(handle: Long)

        @Keep
        @JvmStatic
        external fun nativeSetResourceFetcher(handle: Long, fetcher: ResourceFetcher?)

        @Keep
        @JvmStatic
        external fun nativeSetPrepareListener(handle: Long, listener: PrepareListener?)

        @Keep
        @JvmStatic
        external fun nativeGetTextSegments(handle: Long): String?

        @Keep
        @JvmStatic
        external fun nativeGetVideoSegments(handle: Long): String?

        @Keep
        @JvmStatic
        external fun nativeGetTailSegment(handle: Long): String?

        @Keep
        @JvmStatic
        external fun nativeSetTextSegments(handle: Long, segments: Array<TextSegment>): Int

        @Keep
        @JvmStatic
        external fun nativeSetVideoSegments(handle: Long, segments: Array<VideoSegment>): Int

        @Keep
        @JvmStatic
        external fun nativeSetTailSegment(handle: Long, segment: TailSegment): Int

        @Keep
        @JvmStatic
        external fun nativePrepare(handle: Long, faceDetectMode: Int)

        @Keep
        @JvmStatic
        external fun nativeGetTemplateModel(handle: Long): TemplateModel?

        @JvmStatic
        external fun nativeClone(handle: Long): Long
    }

    /**
     * Routes prepare callbacks to the registered prepare listeners first, then to the marker
     * callbacks; a collected source turns every callback into a no-op.
     */
    class WeakPrepareListener(private val sourceRef: WeakReference<TemplateSource>) :
        PrepareListener {
        override fun onPreSuccess(model: TemplateModel?) {
            val source = sourceRef.get() ?: return
            run {
                for (listener in source.mPrepareListeners) {
                    listener.onPreSuccess(model)
                }
                // Segments are read again from the live handle rather than taken from model; after
                // release these calls return empty lists.
                val newmTemplateModel = toMediaItems(source.getVideoSegments())
                val newTextTemplateModel = toTextItems(source.getTextSegments())
                for (callback in source.mSourceCallbacks) {
                    callback.onPreSuccess(newmTemplateModel, newTextTemplateModel)
                }
            }
        }

        override fun onSuccess(model: TemplateModel?) {
            val source = sourceRef.get() ?: return
            run {
                // Reset before notifying, so the report written by prepareAsync after a success
                // shows 0.
                source.mErrorCode = 0
                for (listener in source.mPrepareListeners) {
                    listener.onSuccess(model)
                }
                val newmTemplateModel = toMediaItems(source.getVideoSegments())
                val newTextTemplateModel = toTextItems(source.getTextSegments())
                for (callback in source.mSourceCallbacks) {
                    callback.onSuccess(newmTemplateModel, newTextTemplateModel)
                }
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            val source = sourceRef.get() ?: return
            run {
                source.mErrorCode = errorCode
                for (listener in source.mPrepareListeners) {
                    listener.onError(errorCode, errorMsg)
                }
                for (callback in source.mSourceCallbacks) {
                    callback.onError(errorCode, errorMsg)
                }
            }
        }

        override fun onProgress(progress: Float, message: String?) {
            val source = sourceRef.get() ?: return
            run {
                for (listener in source.mPrepareListeners) {
                    listener.onProgress(progress, message)
                }
                for (callback in source.mSourceCallbacks) {
                    // Marker callbacks receive only the progress value; the message reaches the
                    // prepare listeners alone.
                    callback.onProgress(progress)
                }
            }
        }

    }

    /**
     * Bounds a value to 0..1: -0.2 becomes 0, 1.5 becomes 1, and 0.4 is returned as is.
     */
    private fun clampProgress(progress: Float): Float {
        return if (progress < 0f) 0f else if (progress > 1f) 1f else progress
    }

}
