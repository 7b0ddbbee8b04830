/*
 * Wraps a native template player, held as a long handle, behind a Kotlin API for playback,
 * template editing, segment lookup and export. Most methods first check that the handle is
 * non-zero. Editing calls also fetch and cache a VEEditorAdapter from that handle and delegate to
 * it. On failure they return VESDK_ERROR (-22), -1, a -1 by -1 Size, null or false instead of
 * throwing. Native playback events come back through statusListener, which forwards them to the
 * caller's listener and then to an IPC state service, while prepareAsync prepares a cloned handle
 * on its own thread. Callers call init before other work and finish with release, which destroys
 * the native player and then frees its handle.
 */
package com.bytedance.ies.talnenor.cut_android

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.SystemClock
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceView

import com.bytedance.ies.cutsame.cut_android.PrepareListener
import com.bytedance.ies.cutsame.cut_android.TemplateSDK
import com.bytedance.ies.cutsame.cut_android.TemplateSource
import com.bytedance.ies.talnenor.util.Size
import com.bytedance.ies.talnenor.veadapter.CompileListener
import com.bytedance.ies.talnenor.veadapter.ISeekCommandFlushedListener
import com.bytedance.ies.talnenor.veadapter.KeyframeListener
import com.bytedance.ies.talnenor.veadapter.KeyframeProperties
import com.bytedance.ies.talnenor.veadapter.KeyframeType
import com.bytedance.ies.talnenor.veadapter.TemplatePlayerFirstFrameListener
import com.bytedance.ies.talnenor.veadapter.TemplatePlayerStatusListener
import com.bytedance.ies.talnenor.veadapter.TextProperty
import com.bytedance.ies.talnenor.veadapter.VEEditorAdapter
import com.bytedance.ies.talnenor.veadapter.VideoData
import com.talnenor.ies.nlemediajava.bean.VideoProperty
import com.bytedance.ies.cutsameconsumer.templatemodel.Crop
import com.bytedance.ies.cutsameconsumer.templatemodel.TailSegment
import com.bytedance.ies.cutsameconsumer.templatemodel.TemplateModel
import com.bytedance.ies.cutsameconsumer.templatemodel.TextSegment
import com.bytedance.ies.cutsameconsumer.templatemodel.VeConfig
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoCompileParam
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoPreviewConfig
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoSegment
import com.google.gson.Gson
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.android.ugc.cut_reportor_interface.ICutReporter
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.clipparam.VEClipVideoFileInfoParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import com.ss.android.vesdk.filterparam.VEVideoTransformFilterParam

import app.ipc.IMarkerService
import app.ipc.IPlaybackService
import app.ipc.IProgressService
import app.ipc.IRemoteCallback

import position.TextPosition

import java.util.Collections

/**
 * Extends IRemoteCallback.Stub so the player itself can be passed as the callback argument to the
 * IPC services it notifies from statusListener and prepareAsync.
 */
open class TemplatePlayer : IRemoteCallback.Stub() {

    /**
     * Native handle created while the object is built. Zero means released: makeSureNativeValid
     * gates nearly every call on it, and releaseObject and finalize reset it to 0 after freeing
     * it.
     */
    @JvmField
    var nativePlayer: Long = nativeCreate()

    /**
     * Last TemplateSource handed to setDataSource. It is stored before the native call, so
     * getSource returns it even when the native side rejects it.
     */
    @JvmField
    var source: TemplateSource? = null
    /**
     * Receives the result of prepareAsync on the worker thread. releaseObject clears it, so a
     * preparation that finishes after release reaches no listener.
     */
    @JvmField
    var prepareListener: PrepareListener? = null
    /**
     * IPC service told about failures through reportProgress. Playback calls that find no handle
     * send VESDK_ERROR with 0, and a failed preparation sends -10 with the native error code.
     */
    @JvmField
    var newErrorListener: IProgressService? = null
    /**
     * IPC service that statusListener and prepareAsync notify with numeric codes through
     * registerCallback, and with stop and seekTo calls for end of playback and progress.
     */
    @JvmField
    var newStateListener: IPlaybackService? = null
    /**
     * Caller's own status listener, set by setPlayerStatusListener. statusListener reads it on
     * every native event, so swapping it takes effect from the next event.
     */
    @JvmField
    var outStatusListener: TemplatePlayerStatusListener? = null
    /**
     * Receives one report per prepareAsync with the native error code and the elapsed preparation
     * time; set by setReporter.
     */
    @JvmField
    var iCutReporter: ICutReporter? = null

    /**
     * Registered with the native player in init. Each callback first runs the base implementation,
     * then forwards to outStatusListener, then notifies newStateListener, so the caller's listener
     * always sees an event before the IPC service does.
     */
    @JvmField
    var statusListener: TemplatePlayerStatusListener =
        object : TemplatePlayerStatusListener() {
            override fun onPrepared() {
                super.onPrepared()
                LogUtil.i(TAG, "onPrepared")
                outStatusListener?.onPrepared()
                // Passes the player itself as the Binder callback together with a numeric code.
                // The codes used by these callbacks are 1003, 1005, 1004 and 1007, with onPause
                // and onStop both sending 1004.
                newStateListener?.registerCallback(this@TemplatePlayer, 1003)
            }

            override fun onPlay() {
                super.onPlay()
                LogUtil.i(TAG, "onPlay")
                outStatusListener?.onPlay()
                newStateListener?.registerCallback(this@TemplatePlayer, 1005)
            }

            override fun onPause() {
                super.onPause()
                LogUtil.i(TAG, "onPause")
                outStatusListener?.onPause()
                newStateListener?.registerCallback(this@TemplatePlayer, 1004)
            }

            override fun onDestroy() {
                super.onDestroy()
                // Unlike the other callbacks, this one writes no log line before forwarding.
                outStatusListener?.onDestroy()
                newStateListener?.registerCallback(this@TemplatePlayer, 1007)
            }

            override fun onStop() {
                super.onStop()
                LogUtil.i(TAG, "onStop")
                outStatusListener?.onStop()
                newStateListener?.registerCallback(this@TemplatePlayer, 1004)
            }

            override fun onFrameRefresh(frameIndex: Int, refreshFlag: Int) {
                super.onFrameRefresh(frameIndex, refreshFlag)
                // Frame refreshes go only to outStatusListener; newStateListener is not told about
                // them.
                outStatusListener?.onFrameRefresh(frameIndex, refreshFlag)
            }

            override fun onPlayEOF() {
                super.onPlayEOF()
                LogUtil.i(TAG, "onPlayEOF")
                outStatusListener?.onPlayEOF()
                // End of playback reaches the IPC service as a stop call, not as a
                // registerCallback code.
                newStateListener?.stop()
            }

            override fun onPlayProgress(playProgress: Long) {
                super.onPlayProgress(playProgress)
                outStatusListener?.onPlayProgress(playProgress)
                // Every progress value is pushed to the IPC service as seekTo with the player and
                // the position reported by native.
                newStateListener?.seekTo(this@TemplatePlayer, playProgress)
            }
        }

    /**
     * Logs one frame of the current stack, trimmed to begin at the first occurrence of
     * "TemplatePlayer". Frame 0 is this method and frame 1 its caller, so index 2 names whoever
     * called makeSureNativeValid. A frame printed as
     * "pkg.TemplatePlayer.start(TemplatePlayer.kt:N)" is logged as
     * "TemplatePlayer.start(TemplatePlayer.kt:N)". Frames that do not contain that text are not
     * logged at all.
     */
    private fun logMethodStack(index: Int) {
        val stackStr = Throwable().stackTrace[index].toString()
        val stackIndex = stackStr.indexOf("TemplatePlayer")
        if (stackIndex >= 0) {
            LogUtil.w(TAG, stackStr.substring(stackIndex))
        }
    }

    /**
     * Returns false and logs the calling method when the handle is 0. When reached through
     * makeSureVEEditorAdapterValid, the logged frame is that helper, not the public method that
     * called it.
     */
    private fun makeSureNativeValid(): Boolean {
        return if (nativePlayer == 0L) {
            logMethodStack(2)
            LogUtil.w(TAG, "makeSureNativeValid find nativePlayer is 0")
            false
        } else {
            true
        }
    }

    /**
     * Frees the handle if it is still non-zero when this runs, logging an error first. It releases
     * the pointer without calling nativeDestroy, unlike release.
     */
    @Throws(Throwable::class)
    fun finalize() {
        if (nativePlayer != 0L) {
            LogUtil.e(TAG, "You forget to release TemplatePlayer !!")
            nativeReleasePtr(nativePlayer)
            nativePlayer = 0
        }
    }

    /**
     * Tears down the native player but leaves the handle non-zero, so other methods still pass
     * makeSureNativeValid until releaseObject runs.
     */
    fun destroyPlayer() {
        LogUtil.i(TAG, "destroyPlayer")
        if (nativePlayer != 0L) {
            nativeDestroy(nativePlayer)
        }
    }

    /**
     * Frees the handle and zeroes it, after which every guarded method takes its failure path. The
     * cached veEditorAdapter is kept, but makeSureVEEditorAdapterValid checks the handle first and
     * so still fails. A second call finds 0 and only clears prepareListener again.
     */
    fun releaseObject() {
        LogUtil.i(TAG, "releaseObject")
        if (nativePlayer != 0L) {
            nativeReleasePtr(nativePlayer)
            nativePlayer = 0
        }
        prepareListener = null
    }

    /**
     * The order matters: nativeDestroy needs the handle that releaseObject frees and zeroes, so
     * calling them the other way round would skip the destroy.
     */
    fun release() {
        destroyPlayer()
        releaseObject()
    }

    /**
     * Suffixes the tag with the handle modulo 10000 so logs from several players can be told
     * apart, for example a handle of 123456789 gives "cut.TemplatePlayer_6789". It is declared
     * after nativePlayer, so the handle is already set when this initializer runs.
     */
    @JvmField
    val TAG = "cut.TemplatePlayer_" + nativePlayer % 10000

    /**
     * Runs after the property initializers above it, so both the handle and TAG are already set.
     */
    init {
        LogUtil.i(TAG, "constructor : $nativePlayer")
    }

    fun init(context: Context?) {
        // Uses a freshly built default VeConfig.
        init(context, VeConfig())
    }

    /**
     * Sends the config to native as JSON, then registers statusListener, so status callbacks only
     * start flowing after init. A null config throws at the !! once the handle is valid. With no
     * handle nothing is initialized and newErrorListener receives VESDK_ERROR with 0.
     */
    fun init(context: Context?, config: VeConfig?) {
        if (makeSureNativeValid()) {
            LogUtil.i(TAG, "init : $config")
            nativeInit(
                nativePlayer,
                context,
                config!!.toJson()
            )
            nativeSetPlayerStatusListener(nativePlayer, statusListener)
        } else {
            newErrorListener?.reportProgress(this, VESDK_ERROR, 0)
        }
    }

    fun setSurface(surfaceView: SurfaceView?) {
        LogUtil.i(TAG, "setSurface : $surfaceView")
        if (makeSureNativeValid()) {
            // The view is handed to native as is; this method, start, stop and pause report a
            // missing handle to newErrorListener instead of returning a code.
            nativeSetSurface(nativePlayer, surfaceView)
        } else {
            newErrorListener?.reportProgress(this, VESDK_ERROR, 0)
        }
    }

    fun start() {
        LogUtil.i(TAG, "start")
        if (makeSureNativeValid()) {
            nativeStart(nativePlayer)
        } else {
            newErrorListener?.reportProgress(this, VESDK_ERROR, 0)
        }
    }

    fun stop() {
        LogUtil.i(TAG, "stop")
        if (makeSureNativeValid()) {
            nativeStop(nativePlayer)
        } else {
            newErrorListener?.reportProgress(this, VESDK_ERROR, 0)
        }
    }

    fun pause() {
        LogUtil.i(TAG, "pause")
        if (makeSureNativeValid()) {
            nativePause(nativePlayer)
        } else {
            newErrorListener?.reportProgress(this, VESDK_ERROR, 0)
        }
    }

    /**
     * Returns -1 when the handle is gone, so a negative value means unavailable rather than an
     * empty timeline; getCurrentPosition follows the same rule.
     */
    fun getDuration(): Long {
        if (makeSureNativeValid()) {
            return nativeGetDuration(nativePlayer)
        }
        return -1
    }

    fun getCurrentPosition(): Long {
        if (makeSureNativeValid()) {
            return nativeGetCurrentPosition(nativePlayer)
        }
        return -1
    }

    /**
     * Native reports the state as an index into PlayerState: 0 UNKNOWN, 1 IDLE, 2 ERROR, 3
     * PLAYING, 4 PAUSED. For example 3 maps to PLAYING, while -1 or 5 fall outside the array and
     * map to UNKNOWN.
     */
    fun getState(): PlayerState {
        if (makeSureNativeValid()) {
            val state = nativeGetState(nativePlayer)
            val states = PlayerState.values()
            return if (state >= 0 && state < states.size) {
                states[state]
            } else {
                PlayerState.UNKNOWN
            }
        } else {
            return PlayerState.UNKNOWN
        }
    }

    fun setPlayerStatusListener(listener: TemplatePlayerStatusListener?) {
        outStatusListener = listener
    }

    /**
     * Only stored; statusListener and prepareAsync read the field each time they notify.
     */
    fun setOnStateChangedListener(listener: IPlaybackService?) {
        newStateListener = listener
    }

    fun setOnErrorListener(listener: IProgressService?) {
        newErrorListener = listener
    }

    /**
     * Handed straight to native rather than stored, and silently dropped when the handle is gone.
     */
    fun setOnInfoListener(listener: TemplateInfoListener?) {
        if (makeSureNativeValid()) {
            nativeSetOnInfoListener(nativePlayer, listener)
        }
    }

    //prepare play info listener
    fun setPrepareListener(listener: PrepareListener?) {
        LogUtil.d(TAG, "setPrepareListener")
        prepareListener = listener
    }

    /**
     * Runs the preparation on a new thread so the caller does not block. With no handle it does
     * nothing and reports nothing, unlike start or stop. Every listener call below runs on that
     * worker thread, not on the caller's thread.
     */
    fun prepareAsync() {
        LogUtil.i(TAG, "prepareAsync")
        if (makeSureNativeValid()) {
            // Cloned on the calling thread while the handle is known valid; the worker only ever
            // uses and frees clonePtr, never nativePlayer.
            val clonePtr = nativeClone(nativePlayer)
            Thread {
                val startTime = SystemClock.uptimeMillis()
                nativePrepare(clonePtr)
                // Sends the native error code and the elapsed uptime in milliseconds as strings,
                // for example a start of 1000 and an end of 1450 sends "450". The error code is
                // read again from the clone below for the branch.
                iCutReporter?.report(
                    2, nativeGetErrorCode(clonePtr).toString(),
                    (SystemClock.uptimeMillis() - startTime).toString(),
                    null, "2.1.0.e0deccef.debug"
                )
                val errorCode = nativeGetErrorCode(clonePtr)
                if (errorCode == 0) {
                    LogUtil.i(TAG, "prepareAsync success")
                    // On success the listener gets onPreSuccess, onProgress(1.0f, "") and
                    // onSuccess in that order, both with the same TemplateModel read from the
                    // clone.
                    prepareListener?.apply {
                        val templateModel = nativeGetTemplateModel(clonePtr)
                        onPreSuccess(templateModel)
                        onProgress(1.0f, "")
                        onSuccess(templateModel)
                    }
                    // Inside the Thread lambda this still refers to the TemplatePlayer, so the
                    // player is passed with code 1002; the failure branch sends 1006 instead.
                    newStateListener?.registerCallback(this, 1002)
                } else {
                    LogUtil.w(TAG, "prepareAsync error : $errorCode")
                    prepareListener?.onError(errorCode, nativeGetErrorMsg(clonePtr))
                    newStateListener?.registerCallback(this, 1006)
                    // Failure is reported both to the prepare listener with the native message and
                    // to newErrorListener with -10 and the error code.
                    newErrorListener?.reportProgress(this, -10, errorCode)
                }
                // Freed on both branches once all listeners have been called.
                nativeReleasePtr(clonePtr)
            }.start()
        }
    }

    /**
     * Goes through the two-argument seekDone, which calls seekDonePlay with no listener rather
     * than the three-argument seekDone.
     */
    fun seekToDone(targetTime: Int, force: Boolean){
        seekDone(targetTime, force)
    }

    fun getSpecificImage(timestamp: Int, width: Int, height: Int, getImageListener: (Bitmap) -> Unit) {
        // This and the bitmap helpers below use ?. after the check, so they quietly do nothing
        // when the adapter is missing.
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter?.getSpecificImage(timestamp, width, height, getImageListener) }
    }

    fun getReDrawBmp(): Bitmap? =
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter?.reDrawBmp } else { null }

    fun setReDrawBmp(bmp: Bitmap?) {
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter?.reDrawBmp = bmp }
    }

    fun setPreviewSurfaceBitmap(bmp: Bitmap?) {
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter?.setPreviewSurfaceBitmap(bmp) }
    }

    fun setSurfaceReDraw(isNeedRedraw: Boolean) {
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter?.setSurfaceReDraw(isNeedRedraw) }
    }

    fun getSingleTrackProcessedImageForChroma(timelineTime: Int, itemBtTime: Int, url: String?): Bitmap? =
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter?.getSingleTrackProcessedImageForChroma(timelineTime, itemBtTime, url) } else { null }

    /**
     * The two-argument form delegates to seekDonePlay with a null listener, not to the
     * three-argument seekDone that calls the adapter's seekDone.
     */
    fun seekDone(targetTime: Int, force: Boolean): Int =
        seekDonePlay(targetTime, force, null)

    /**
     * Returns the adapter's result for an ongoing seek to frameIndex; the overload below also
     * passes an x and y to the adapter.
     */
    fun seeking(frameIndex: Int): Int = if (makeSureVEEditorAdapterValid()) { veEditorAdapter!!.onGoingSeek(frameIndex) } else { VESDK_ERROR }

    fun seeking(frameIndex: Int, x: Float, y: Float): Int =
        if (makeSureVEEditorAdapterValid()) { veEditorAdapter!!.onGoingSeek(frameIndex, x, y) } else { VESDK_ERROR }

    /**
     * Maps GetFramesMode to the engine's frame flag and asks the adapter for frames at the given
     * timestamps, returning its code or VESDK_ERROR. A null mode throws at the !! once the adapter
     * is valid. GET_FRAMES_MODE_NORMAL (value 1) and any value not listed fall to the else branch
     * and use the normal flag.
     */
    fun getImages(
        timestamps: IntArray?,
        width: Int,
        height: Int,
        mode: GetFramesMode?,
        listener: ImageListener?
    ): Int {
        if (makeSureVEEditorAdapterValid()) {
            // the mode is matched by its value, not by the enum constant
            val flag = when (mode!!.value) {
                GetFramesMode.GET_FRAMES_MODE_NOEFFECT.value -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NOEFFECT
                GetFramesMode.GET_FRAMES_MODE_NOEFFECT_SCORE.value -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NOEFFECT_SCORE
                GetFramesMode.GET_FRAMES_MODE_NORMAL_SCORE.value -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NORMAL_SCORE
                GetFramesMode.GET_FRAMES_MODE_ORIGINAL.value -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_ORIGINAL
                GetFramesMode.GET_FRAMES_MODE_ORIGINAL_SCORE.value -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_ORIGINAL_SCORE
                else -> VEEditor.GET_FRAMES_FLAGS.GET_FRAMES_MODE_NORMAL
            }
            return veEditorAdapter!!.getImages(
                timestamps,
                width,
                height,
                flag,
                object : VEListener.VEGetImageListener {
                    override fun onGetImageData(
                        data: ByteArray?,
                        timestamp: Int,
                        width: Int,
                        height: Int,
                        rotate: Float
                    ): Int {
                        throw NullPointerException()
                    }
                })
        } else {
            return VESDK_ERROR
        }
    }

    /**
     * The order must match the native state integers, because getState indexes values() by them;
     * inserting a constant would shift every mapping after it.
     */
    enum class PlayerState {
        UNKNOWN,
        IDLE,
        ERROR, //出错
        PLAYING, //播放中
        PAUSED    //暂停
    }

    interface ImageListener

    /**
     * Reads the model from the main handle, whereas prepareAsync reads it from its clone.
     */
    fun getTemplateModel(): TemplateModel? {
        if (makeSureNativeValid()) {
            return nativeGetTemplateModel(nativePlayer)
        }
        return null
    }

    //获取 TailSegment
    fun getTailSegment(): TailSegment? {
        // Native returns the tail segment as JSON; a null string gives null, otherwise a new
        // TailSegment is filled by fromJson.
        if (makeSureNativeValid()) {
            val jsonStr = nativeGetTailSegment(nativePlayer) ?: return null
            val tailSegment = TailSegment()
            tailSegment.fromJson(jsonStr)
            return tailSegment
        }
        return null
    }

    //执行 compile 操作
    fun compile(
        outFilePath: String?,
        videoParam: VideoCompileParam?,
        listener: CompileListener?
    ): Int {
        // Returns the native compile result; a null videoParam throws at the !! once the handle is
        // valid, since it is sent as JSON.
        LogUtil.i(TAG, "compile, outFilePath=$outFilePath")
        if (makeSureNativeValid()) {
            return nativeCompile(nativePlayer, outFilePath, videoParam!!.toJson(), listener)
        }
        return VESDK_ERROR
    }

    /**
     * Returns 0 once the adapter exists, without any result from cancelCompile itself.
     */
    fun cancelCompile(): Int {
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter?.cancelCompile()
            return 0
        } else {
            return VESDK_ERROR
        }
    }

    /**
     * Unlike cancelCompile, this returns the adapter's own result code.
     */
    fun cancelGetVideoFrames(): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.cancelGetVideoFrames()
        } else {
            VESDK_ERROR
        }

    /**
     * The config is logged and sent to native as JSON; nothing happens and nothing is reported
     * when the handle is gone.
     */
    fun setVideoPreviewConfig(config: VideoPreviewConfig) {
        LogUtil.i(TAG, "setVideoPreviewConfig, config = ${config.toString()}")
        if (makeSureNativeValid()) {
            nativeSetVideoPreviewConfig(nativePlayer, config.toJson())
        }
    }

    //修改一段视频的path
    fun setVideoPath(materialId: String?, videoPath: String?, sessionId: String?): Int {
        // Returns the native result, or VESDK_ERROR without a handle; setVideoClip and
        // setAudioPath below follow the same pattern with their own native calls.
        LogUtil.i(TAG, "setVideoPath, materialId=$materialId, videoPath$videoPath")
        if (makeSureNativeValid()) {
            return nativeSetVideoPath(nativePlayer, materialId, videoPath, sessionId)
        }
        return VESDK_ERROR
    }

    //修改一段视频的裁剪
    fun setVideoClip(materialId: String?, startTime: Long): Int {
        LogUtil.i(TAG, "setVideoClip, materialId=$materialId, startTime$startTime")
        if (makeSureNativeValid()) {
            return nativeSetVideoTimeClip(nativePlayer, materialId, startTime)
        }
        return VESDK_ERROR
    }

    /**
     * The crop is sent as JSON, so a null crop throws at the !! once the handle is valid.
     */
    fun setVideoCrop(materialId: String?, crop: Crop?): Int {
        LogUtil.i(TAG, "setVideoCrop, materialId=$materialId, crop=$crop")
        if (makeSureNativeValid()) {
            return nativeSetVideoSpaceClip(nativePlayer, materialId, crop!!.toJson())
        }
        return VESDK_ERROR
    }

    //背景音乐
    fun setAudioPath(materialId: String?, audioPath: String?, sessionId: Long): Int {
        LogUtil.i(TAG, "setAudioPath, materialId=$materialId, videoPath$audioPath")
        if (makeSureNativeValid()) {
            return nativeSetAudioPath(nativePlayer, materialId, audioPath, sessionId)
        }
        return VESDK_ERROR
    }

    /**
     * Widens the four Int times to Long for the native call; without a handle it returns
     * VESDK_ERROR.
     */
    fun setAudioTimeClip(
        materialId: String?,
        timelineIn: Int,
        timelineOut: Int,
        sourceTimelineIn: Int,
        sourceTimelineOut: Int
    ): Int {
        if (makeSureNativeValid()) {
            return nativeSetAudioTimeClip(
                nativePlayer,
                materialId,
                timelineIn.toLong(),
                timelineOut.toLong(),
                sourceTimelineIn.toLong(),
                sourceTimelineOut.toLong()
            )
        } else {
            return VESDK_ERROR
        }
    }

    /**
     * No result code; the call is skipped without any report when the handle is gone.
     */
    fun setEpilogueResource(materialId: String?, epilogueId: String?, videoPath: String?) {
        LogUtil.i(TAG, "setEpilogueResource, $materialId $epilogueId $videoPath")
        if (makeSureNativeValid()) {
            nativeSetEpilogueSource(nativePlayer, materialId, epilogueId, videoPath)
        }
    }

    /**
     * The native call returns nothing, so the return only ends the method early.
     */
    fun setSinglePlayerSource(sourceId: String?, playPath: String?) {
        LogUtil.i(TAG, "setSinglePlayerSource, materialId=$sourceId, path=$playPath")
        if (makeSureNativeValid()) {
            return nativeSetSinglePlaySource(nativePlayer, sourceId, playPath)
        }

    }

    /**
     * Only TemplateSource instances are forwarded; the smart cast selects the TemplateSource
     * overload. Any other IMarkerService is ignored, and the Int result is dropped.
     */
    fun setDataSource(dataSource: IMarkerService?){
        if (dataSource is TemplateSource) {
            setDataSource(dataSource)
        }
    }

    /**
     * The source is stored before the native call, so getSource reflects it even if the native
     * side fails. A null source is stored and then throws at the !!. Native receives the source's
     * own native pointer, not the Kotlin object.
     */
    fun setDataSource(source: TemplateSource?): Int {
        LogUtil.i(TAG, "setDataSource, source=$source")
        return if (makeSureNativeValid()) {
            this.source = source
            nativeSetDataSource(nativePlayer, source!!.getNativeSource())
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Unlike the TemplateSource overload, VideoData goes to the adapter rather than to the native
     * player, and source is not updated.
     */
    fun setDataSource(data: VideoData?): Int {
        LogUtil.d(TAG, "setDataSource: $data")
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setDataSource(data)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Preparation through the adapter runs on the calling thread, unlike prepareAsync.
     */
    fun prepareVE(): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.prepare()
        } else {
            VESDK_ERROR
        }

    fun flushSeekCmd(): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.flushSeekCmd()
        } else {
            VESDK_ERROR
        }

    fun cropVideo(segmentId: String?, cropParams: FloatArray?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.cropVideo(segmentId, cropParams)
        } else {
            VESDK_ERROR
        }

    fun changeCanvas(width: Int, height: Int): Int = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.changeCanvas(width, height)
    } else {
        VESDK_ERROR
    }

    /**
     * A -1 by -1 Size means the adapter is unavailable; getInitSize and getConfigCanvasSize use
     * the same value.
     */
    fun getCanvasSize(): Size = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.canvasSize
    } else {
        Size(-1, -1)
    }

    fun getInitSize(): Size = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.initSize
    } else {
        Size(-1, -1)
    }

    fun getConfigCanvasSize(): Size = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.configCanvasSize
    } else {
        Size(-1, -1)
    }

    /**
     * The callback receives raw frame bytes with timestamp, size and rotation; without an adapter
     * it is never called.
     */
    fun seekWithResult(timestamp: Int, callback: (bytes: ByteArray?, timestamp: Int, width: Int, height: Int, rotate: Float) -> Unit){
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter?.seekWithResult(timestamp, callback)
        }
    }

    fun seekWithFlag(timestamp: Int, mode: VEEditor.SEEK_MODE?, listener: VEListener.VEEditorSeekListener?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.seekWithFlag(timestamp, mode, listener)
        } else {
            VESDK_ERROR
        }

    /**
     * Returns 0 whenever the adapter exists, whatever the adapter does with the listener.
     */
    fun setFirstFrameListener(listener: TemplatePlayerFirstFrameListener?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter?.setFirstFrameListener(listener)
            0
        } else {
            VESDK_ERROR
        }

    /**
     * Returns the decoded frame for the given segment, or null without an adapter.
     */
    fun getCurrDecodeImage(segmentId: String?): Bitmap? = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.getCurrDecodeImage(segmentId)
    } else {
        null
    }

    fun getCurrDisplayImage(): Bitmap? = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.currDisplayImage
    } else {
        null
    }

    /**
     * Fetches the adapter from the handle on first use and caches it in veEditorAdapter. The
     * handle check comes first, so a cached adapter is not used after releaseObject. If native
     * returns null, the next call asks again.
     */
    private fun makeSureVEEditorAdapterValid(): Boolean {
        if (!makeSureNativeValid()) {
            return false
        }
        if (veEditorAdapter == null) {
            veEditorAdapter = nativeGetVEEditorAdapter(nativePlayer)
        }
        return veEditorAdapter != null
    }

    /**
     * Filled only by makeSureVEEditorAdapterValid, and nothing in this class resets it.
     */
    @JvmField
    var veEditorAdapter: VEEditorAdapter? = null

    fun setReporter(reporter: ICutReporter?){
        iCutReporter = reporter
    }

    fun forceRefreshCurrentFrame(): Int = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.forceRefreshCurrentFrame()
    } else {
        VESDK_ERROR
    }

    fun refreshCurrentFrame(): Int = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.refreshCurrentFrame()
    } else {
        VESDK_ERROR
    }

    /**
     * Adapts a Kotlin lambda to VEEditorSeekListener. A null lambda still registers a listener,
     * which then ignores the time.
     */
    fun refreshWithCallbackF(listener: ((Int) -> Unit)?): Int {
        return refreshWithCallback(object: VEListener.VEEditorSeekListener{
            override fun onSeekDone(time: Int) {
                listener?.invoke(time)
            }
        })
    }

    fun refreshWithCallback(listener: VEListener.VEEditorSeekListener?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.refreshWithCallback(listener)
        } else {
            VESDK_ERROR
        }

    /**
     * This and the next two methods forward surface creation, size changes and destruction to the
     * adapter; nothing happens without an adapter.
     */
    fun onSurfaceCreated(surface: Surface?) {
        if (makeSureVEEditorAdapterValid()){
            veEditorAdapter?.onSurfaceCreated(surface)
        }
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        if (makeSureVEEditorAdapterValid()){
            veEditorAdapter?.onSurfaceChanged(width, height)
        }
    }

    fun onSurfaceDestroyed() {
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter?.onSurfaceDestroyed()
        }
    }

    fun getInfoStickerTemplateParams(stickerSegmentId: String?): String? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.getInfoStickerTemplateParams(stickerSegmentId)
        } else {
            null
        }

    /**
     * The adapter fills the caller's RectF; false means either the adapter is missing or it
     * returned false.
     */
    fun getInfoStickerBoundingBox(stickerSegmentId: String?, boundingBox: RectF?): Boolean =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.getInfoStickerBoundingBox(stickerSegmentId, boundingBox)
        } else {
            false
        }

    /**
     * The adapter fills the caller's array; false means either the adapter is missing or it
     * returned false.
     */
    fun getInfoStickerPosition(stickerSegmentId: String?, position: FloatArray?): Boolean =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.getInfoStickerPosition(stickerSegmentId, position)
        } else {
            false
        }

    fun enableStickerAnimationPreview(stickerSegmentId: String?, enable: Boolean): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.enableStickerAnimationPreview(stickerSegmentId, enable)
        } else {
            VESDK_ERROR
        }

    /**
     * lockIndex and unlockIndex below pass straight through to the adapter with VESDK_ERROR as the
     * fallback.
     */
    fun lockIndex(materialId: String?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.lockIndex(materialId)
        } else {
            VESDK_ERROR
        }

    fun unlockIndex(): Int = if (makeSureVEEditorAdapterValid()) {
        veEditorAdapter!!.unlockIndex()
    } else {
        VESDK_ERROR
    }

    fun startStickerAnimationPreview(startTime: Int, endTime: Int): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.startStickerAnimationPreview(startTime, endTime)
        } else {
            VESDK_ERROR
        }

    fun stopStickerAnimationPreview(): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.stopStickerAnimationPreview()
        } else {
            VESDK_ERROR
        }

    fun getFileClipInfo(videoPath: String?, retryCount: Int, format: String?): String? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.getFileClipInfo(videoPath, retryCount, format)
        } else {
            null
        }

    /**
     * Returns VESDK_ERROR as a float, -22.0f, when the adapter is unavailable.
     */
    fun adjustStickerScale(videoSegmentId: String?, scaleFactor: Float): Float =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.adjustStickerScale(videoSegmentId, scaleFactor)
        } else {
            VESDK_ERROR.toFloat()
        }

    fun addVideoAtLast(tag: String?, videoPath: String?, playStartTime: Int, playEndTime: Int): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addVideoAtLast(tag, videoPath, playStartTime, playEndTime)
        } else {
            VESDK_ERROR
        }

    /**
     * The arrays are passed as given; the adapter receives the segment id before the tag.
     */
    fun copyVideo(segmentId: String?, tag: String?, videoPath: Array<String>?, playStartTimes: IntArray?, playEndTimes: IntArray?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.copyVideo(segmentId, tag, videoPath, playStartTimes, playEndTimes)
        } else {
            VESDK_ERROR
        }

    fun addVideo(videoPath: Array<String>?, tag: String?, videoSegmentIds: Array<String>?, startTimes: IntArray?, endTimes: IntArray?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addVideo(videoPath, tag, videoSegmentIds, startTimes, endTimes)
        } else {
            VESDK_ERROR
        }

    fun updateVideoOrder(videoSegIds: Array<String>?, newIdx: IntArray?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateVideoOrder(videoSegIds, newIdx)
        } else {
            VESDK_ERROR
        }

    fun deleteInfoSticker(stickerMaterialId: String?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.deleteInfoSticker(stickerMaterialId)
        } else {
            VESDK_ERROR
        }

    /**
     * The adapter's parameter order differs: it takes both animation names first, then
     * necessaryHack, then the two durations.
     */
    fun setStickerAnimation(stickerSegmentId: String?, necessaryHack: Boolean, startAnimationName: String?, startAnimationDuration: Long, endAnimationName: String?, endAnimationDuration: Long): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setStickerAnimation(stickerSegmentId, startAnimationName, endAnimationName, necessaryHack, startAnimationDuration, endAnimationDuration)
        } else {
            VESDK_ERROR
        }

    fun filterIndexOfSegment(segmentId: String?, filterName: String?, filterIdx: Int): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.filterIndexOfSegment(segmentId, filterName, filterIdx)
        } else {
            VESDK_ERROR
        }

    fun updateTextSticker(materialId: String?, infoStickerTemplate: String?, necessaryHack: Boolean): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateTextSticker(materialId, infoStickerTemplate, necessaryHack)
        } else {
            VESDK_ERROR
        }

    /**
     * Returns true or false, never null, despite the nullable type; the false branch logs an error
     * first.
     */
    fun setSeekCommandFlushedListener(listener: ISeekCommandFlushedListener?): Boolean? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setSeekCommandFlushedListener(listener)
            true
        } else {
            LogUtil.e(TAG, "VEEditorAdapter is invalid")
            false
        }

    /**
     * veEditorAdapter is fetched here first if it is not cached yet. If it is still unavailable,
     * the !! throws.
     */
    fun getSegmentKeyframeState(segmentId: String?, type: KeyframeType?, curIndex: Int): KeyframeProperties {
        makeSureVEEditorAdapterValid()
        return veEditorAdapter!!.getSegmentKeyframe(segmentId, type, curIndex)
    }

    /**
     * Returns the adapter's answer, or false after logging when the adapter is unavailable;
     * removeKeyframeListener below does the same.
     */
    fun addKeyframeListener(listener: KeyframeListener?): Boolean? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addKeyframeListener(listener)
        } else {
            LogUtil.e(TAG, "VEEditorAdapter is invalid")
            false
        }

    fun removeKeyframeListener(listener: KeyframeListener?): Boolean? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.removeKeyframeListener(listener)
        } else {
            LogUtil.e(TAG, "VEEditorAdapter is invalid")
            false
        }

    fun setReshape(
        segmentId: String?,
        stickerID: String?,
        param1: Float,
        param2: Float,
        callBackType: Int
    ): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setReshape(segmentId, stickerID, param1, param2, callBackType)
        } else {
            VESDK_ERROR
        }

    /**
     * Same shape as setReshape with one parameter instead of two.
     */
    fun setBeauty(segmentId: String?, stickerID: String?, param1: Float, callBackType: Int): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setBeauty(segmentId, stickerID, param1, callBackType)
        } else {
            VESDK_ERROR
        }

    fun chroma(segmentId: String?, keyColor: String?, effectKey: String?, strength: Int): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.chroma(segmentId, keyColor, effectKey, strength)
        } else {
            VESDK_ERROR
        }

    /**
     * No result code; nothing happens when the adapter is unavailable.
     */
    fun removeChromaFilter(segmentId: String?) {
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.removeChromaFilter(segmentId)
        }
    }

    fun addAudioFade(audioSegmentId: String?, fadeInTime: Long, fadeOutTime: Long): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addAudioFade(audioSegmentId, fadeInTime, fadeOutTime)
        } else {
            VESDK_ERROR
        }

    /**
     * Skips makeSureNativeValid, so there is no VESDK_ERROR path and the result always comes from
     * native.
     */
    fun addMetadata(key: String?, value: String?): Int {
        return nativeAddMetaData(nativePlayer, key, value)
    }

    fun setKeyframe(
        segmentId: String?,
        stickerID: String?,
        propertyName: String?,
        startTime: Long,
        param: String?
    ): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setKeyframe(
                segmentId,
                stickerID,
                propertyName,
                startTime,
                param
            )
        } else {
            VESDK_ERROR
        }

    /**
     * This five-argument form takes a range and a name; the four-argument form below takes a
     * timestamp and an integer type.
     */
    fun removeKeyframe(segmentId: String?, stickerID: String?, start: Int, end: Int, name: String?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.removeKeyframe(segmentId, stickerID, start, end, name)
        } else {
            VESDK_ERROR
        }

    fun setCanvasBackground(segmentId: String?, vecf: VECanvasFilterParam?): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setCanvasBackground(segmentId, vecf)
        } else {
            VESDK_ERROR
        }

    fun setClipReservePitch(segmentId: String?, which: Int, is_preserve: Boolean): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setClipReservePitch(segmentId, which, is_preserve)
        } else {
            VESDK_ERROR
        }

    fun setVideoStable(
        segmentId: String?,
        videoPath: String?,
        recorderId: String?,
        inputStartTime: Int,
        inputEndTime: Int
    ) {
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setStable(
                segmentId,
                videoPath,
                recorderId,
                inputStartTime,
                inputEndTime
            )
        }
    }

    /**
     * Toggles the adapter's synchronous mode for info sticker calls.
     */
    fun setInfoStickerCallSync(iscallSync: Boolean): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setInfoStickerCallSync(iscallSync)
        } else {
            VESDK_ERROR
        }

    /**
     * Null means the adapter is unavailable, distinct from an empty list returned by the adapter.
     */
    fun getAllVideoFileInfos(): List<VEClipVideoFileInfoParam>? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.getAllVideoFileInfos()
        } else {
            null
        }

    fun getCurrDisplayImage(tag: Int): Bitmap? =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.getCurrDisplayImage(tag)
        } else {
            null
        }

    fun setVideoAnim(
        segmentId: String?,
        videoAnim: String?,
        videoAnimStart: Long,
        duration: Long
    ): Int =
        if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setVideoAnim(segmentId, videoAnim, videoAnimStart, duration)
        } else {
            VESDK_ERROR
        }

    /**
     * All seven arguments go to the adapter in the same order.
     */
    fun addInfoEffect(
        tagName: String?, specialEffectPath: String?, start: Long,
        duration: Long, name: String?, needHack: Boolean, errCode: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addInfoEffect(
                tagName, specialEffectPath, start, duration,
                name, needHack, errCode
            )
        } else {
            VESDK_ERROR
        }
    }

    fun removeAudioKeyframe(segmentId: String?, index: Int): Int {
        // Passes the index in the timestamp position of removeKeyframe with type 1 and property
        // "audio volume filter"; the sticker and text variants below use type 2 with
        // "info_sticker" or "text_sticker".
        return removeKeyframe(segmentId, index, 1, "audio volume filter")
    }

    fun removeStickerKeyframe(segmentId: String?, index: Int): Int {
        return removeKeyframe(segmentId, index, 2, "info_sticker")
    }

    fun removeTextKeyframe(segmentId: String?, index: Int): Int {
        return removeKeyframe(segmentId, index, 2, "text_sticker")
    }

    /**
     * Video keyframes go to a dedicated adapter method rather than through the typed
     * removeKeyframe.
     */
    fun removeVideoKeyframe(segmentId: String?, index: Int): Int {
        return if (!makeSureVEEditorAdapterValid()) {
            VESDK_ERROR
        } else veEditorAdapter!!.removeVideoKeyframe(segmentId, index)
    }

    /**
     * This three-argument form has no sticker id or property name, unlike the five-argument
     * setKeyframe above.
     */
    fun setKeyframe(segmentId: String?, timestamp: Long, param: String?): Int {
        return if (!makeSureVEEditorAdapterValid()) {
            VESDK_ERROR
        } else veEditorAdapter!!.setKeyframe(segmentId, timestamp, param)
    }

    fun removeKeyframe(
        segmentId: String?,
        timestamp: Int,
        eType: Int,
        propertyName: String?
    ): Int {
        return if (!makeSureVEEditorAdapterValid()) {
            VESDK_ERROR
        } else veEditorAdapter!!.removeKeyframe(
            segmentId,
            timestamp,
            eType,
            propertyName
        )
    }

    fun layoutInfoSticker(
        materialId: String?,
        rotation: Float,
        transX: Float,
        transY: Float,
        scale: Float,
        startTime: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.layoutInfoSticker(
                materialId,
                rotation,
                transX,
                transY,
                scale,
                startTime
            )
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Returns 0 whenever the handle is valid, since the native call gives no result.
     */
    fun setTextAnimSwitch(tagName: String?, open: Boolean): Int {
        if (makeSureNativeValid()) {
            nativeTextAnimSwitch(nativePlayer, tagName, open)
            return 0
        }
        return VESDK_ERROR
    }

    fun setInfoStickerTime(stickerSegmentId: String?, start: Int, duration: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setInfoStickerTime(
                stickerSegmentId,
                start,
                duration
            )
        } else {
            VESDK_ERROR
        }
    }

    fun updateVideoMask(segmentId: String?, name: String?, path: String?, inverseProjection: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateVideoMask(segmentId, name, path, inverseProjection)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Unpacks the transform parameter into separate adapter arguments, passing blendModePath right
     * after the path. A null videoTransformParam throws at the !! once the adapter is valid.
     */
    fun addSubVideo(
        materialId: String?,
        category: String?,
        path: String?,
        layerIndex: Int,
        startRangeTime: Int,
        endRangeTime: Int,
        startSourceTime: Int,
        endSourceTime: Int,
        videoTransformParam: VEVideoTransformFilterParam?
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addSubVideo(
                materialId,
                category,
                path,
                videoTransformParam!!.blendModePath,
                layerIndex,
                startRangeTime,
                endRangeTime,
                startSourceTime,
                endSourceTime,
                videoTransformParam.alpha,
                videoTransformParam.degree,
                videoTransformParam.scaleFactor,
                videoTransformParam.transX,
                videoTransformParam.transY,
                videoTransformParam.mirror,
                videoTransformParam.animPath,
                videoTransformParam.animStartTime,
                videoTransformParam.animEndTime
            )
        } else {
            VESDK_ERROR
        }
    }

    fun removeSubVideo(materialId: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.removeSubVideo(materialId)
        } else {
            VESDK_ERROR
        }
    }

    fun moveSubVideo(materialId: String?, index: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.moveSubVideo(materialId, index)
        } else {
            VESDK_ERROR
        }
    }

    fun setSubVideoLayer(materialId: String?, index: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setSubVideoLayer(materialId, index)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The what code selects which volume the adapter adjusts; adjustVideoVolume passes 0.
     */
    fun adjustVolume(materialId: String?, what: Int, args: Float): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.adjustVolume(materialId, what, args)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Crop ratio and region arrays are passed through unchanged together with the manualCrop flag.
     */
    fun adjustVideo(
        videoMaterialId: String?,
        imageMode: Int,
        orientation: Int,
        alpha: Float,
        manualCrop: Boolean,
        crop_ratio: FloatArray?,
        crop_region: FloatArray?
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.adjustVideo(
                videoMaterialId,
                imageMode,
                orientation,
                alpha,
                manualCrop,
                crop_ratio,
                crop_region
            )
        } else {
            VESDK_ERROR
        }
    }

    fun setBackgroundColor(rgb: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setBackgroundColor(rgb)
        } else {
            VESDK_ERROR
        }
    }

    fun setEditorUsageType(usageType: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setEditorUsageType(usageType)
        } else {
            VESDK_ERROR
        }
    }

    fun setFilter(
        segmentId: String?,
        stickerID: String?,
        intensity: Float,
        callBackType: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setFilter(
                segmentId,
                stickerID,
                intensity,
                callBackType
            )
        } else {
            VESDK_ERROR
        }
    }

    fun addTextTemplate(segmentId: String?, stickerID: String?, path: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addTextTemplate(segmentId, stickerID, path)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Forwards to the adapter's updateAmazingAdjustTime with the same arguments.
     */
    fun updateAmazingFilterTime(
        segmentId: String?,
        stickerID: String?,
        filterTag: Array<String>?,
        timeStart: Int,
        timeEnd: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateAmazingAdjustTime(
                segmentId,
                stickerID,
                filterTag,
                timeStart,
                timeEnd
            )
        } else {
            VESDK_ERROR
        }
    }

    fun updateEffectTime(segmentId: String?, index: Int, start: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateEffectTime(segmentId, index, start)
        } else {
            VESDK_ERROR
        }
    }

    fun updateVideoPath(segmentId: String?, stickerID: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateVideoPath(segmentId, stickerID)
        } else {
            VESDK_ERROR
        }
    }

    fun updateAudioPath(segmentId: String?, stickerID: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateAudioPath(segmentId, stickerID)
        } else {
            VESDK_ERROR
        }
    }

    fun replaceVideoIndex(
        segmentId: String?,
        stickerID: String?,
        startTime: Int,
        endTime: Int,
        speed: Float
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.replaceVideoIndex(segmentId, stickerID, startTime, endTime, speed)
        } else {
            VESDK_ERROR
        }
    }

    fun setTransition(segmentId: String?, stickerID: String?, duration: Int, transitionType: Int): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setTransition(segmentId, stickerID, duration, transitionType)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The adapter takes voiceName before index, the reverse of this method's order.
     */
    fun changeVoice(segmentId: String?, index: Int, voiceName: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.changeVoice(segmentId, voiceName, index)
        } else {
            VESDK_ERROR
        }
    }

    fun getSource(): TemplateSource? {
        return this.source
    }

    /**
     * Returns -23 rather than VESDK_ERROR when the adapter is unavailable.
     */
    fun setTrackFilterEnable(trackIndex: Int, enable: Boolean, needRefresh: Boolean): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setTrackFilterEnable(trackIndex, enable, needRefresh)
        } else {
            -23
        }
    }

    fun updateVideoTransform(
        segmentId: String?,
        scale: Float,
        centerX: Float,
        centerY: Float,
        rotation: Float,
        alpha: Float,
        flip: Boolean,
        mask: String?
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateVideoTransform(
                segmentId,
                scale,
                centerX,
                centerY,
                rotation,
                alpha,
                flip,
                mask
            )
        } else {
            VESDK_ERROR
        }
    }

    fun updateVideoSize(
        segmentId: String?,
        width: Int,
        height: Int,
        leftTopX: Float,
        leftTopY: Float,
        scale: Float,
        fill: Boolean
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateVideoSize(
                segmentId,
                width,
                height,
                leftTopX,
                leftTopY,
                scale,
                fill
            )
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The speed is passed as a Double alongside start and duration.
     */
    fun updateVideoTimeClip(
        segmentId: String?,
        start: Int,
        duration: Int,
        isplaudio_speed: Double
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateVideoTimeClip(
                segmentId,
                start,
                duration,
                isplaudio_speed
            )
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Like addMetadata, calls native with the current handle without the validity check.
     */
    fun updateVideoKeyframe(segmentId: String?, key: String?, value: String?): Int {
        return nativeUpdateVideoKeyframe(nativePlayer, segmentId, key, value)
    }

    fun addTextSticker(
        tagName: String?, path: String?, startTime: Long, duration: Long, layerIndex: Long,
        centerX: Float, centerY: Float, isAsync: Boolean, isGroup: Boolean, scaleX: Float, scaleY: Float, shiftTime: Long
    ): Int {
        // All twelve arguments are forwarded in the same order.
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addTextSticker(
                tagName, path, startTime, duration, layerIndex,
                centerX, centerY, isAsync, isGroup, scaleX, scaleY, shiftTime
            )
        } else {
            VESDK_ERROR
        }
    }

    fun adjustInfoSticker(
        stickerSegmentId: String?, centerX: Float, centerY: Float, scale: Float, rotation: Float,
        layerIndex: Int, alpha: Float, startTime: Int, duration: Int, flipX: Boolean,
        flipY: Boolean, visible: Boolean, needHack: Boolean
    ): Int {
        // Forwards all thirteen placement, timing and visibility arguments unchanged.
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.adjustInfoSticker(
                stickerSegmentId, centerX, centerY, scale, rotation,
                layerIndex, alpha, startTime, duration, flipX,
                flipY, visible, needHack
            )
        } else {
            VESDK_ERROR
        }
    }

    fun addInfoSticker(
        tagName: String?, infoStickerID: String?, jsonFile: String?,
        centerX: Float, centerY: Float, start: Long, duration: Long, scaleX: Float, scaleY: Float,
        isAsync: Boolean, isGroup: Boolean, layerIndex: Int, shiftTime: Long
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addInfoSticker(
                tagName, infoStickerID, jsonFile, centerX, centerY,
                start, duration, scaleX, scaleY, isAsync, isGroup, layerIndex, shiftTime
            )
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The adapter receives volume before loop, the reverse of this method's order.
     */
    fun addAudioTrack(
        tagName: String?,
        audioPath: String?,
        audioId: String?,
        timelineStartTime: Int,
        startTime: Int,
        duration: Int,
        loop: Boolean,
        volume: Float
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addAudioTrack(
                tagName,
                audioPath,
                audioId,
                timelineStartTime,
                startTime,
                duration,
                volume,
                loop
            )
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Places the track by index instead of taking an id, a loop flag and a volume.
     */
    fun addAudioTrack(
        tagName: String?,
        audioPath: String?,
        timelineStartTime: Int,
        startTime: Int,
        duration: Int,
        trackIndex: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.addAudioTrack(
                tagName,
                audioPath,
                timelineStartTime,
                startTime,
                duration,
                trackIndex
            )
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The needHack flag is forwarded last, after the four source and timeline times.
     */
    fun updateAudioTrack(
        segmentId: String?,
        inChanceSourceTime: Int,
        outChanceSourceTime: Int,
        inTimelineTime: Int,
        outTimelineTime: Int,
        needHack: Boolean
    ): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.updateAudioTrack(
                segmentId,
                inChanceSourceTime,
                outChanceSourceTime,
                inTimelineTime,
                outTimelineTime,
                needHack
            )
        } else {
            VESDK_ERROR
        }
    }

    fun deleteAudioTrack(segmentId: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.deleteAudioTrack(segmentId)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Calls the adapter's seekDone, whereas seekDonePlay below calls seekDonePlay; both return
     * VESDK_ERROR without an adapter.
     */
    fun seekDone(targetTime: Int, forceDecoding: Boolean, listener: VEListener.VEEditorSeekListener?): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.seekDone(targetTime, forceDecoding, listener)
        } else {
            VESDK_ERROR
        }
    }

    fun seekDonePlay(targetTime: Int, forceDecoding: Boolean, listener: VEListener.VEEditorSeekListener?): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.seekDonePlay(targetTime, forceDecoding, listener)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Same lambda adaptation as refreshWithCallbackF, around seekDonePlay.
     */
    fun seekDonePlayF(targetTime: Int, forceDecoding: Boolean, listener: ((Int) -> Unit)?): Int {
        return seekDonePlay(targetTime, forceDecoding, object : VEListener.VEEditorSeekListener{
            override fun onSeekDone(time: Int) {
                listener?.invoke(time)
            }
        })
    }

    fun setMiniCanvasDuration(duration_a: Int, isA: Boolean): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.setMiniCanvasDuration(duration_a, isA)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Builds the params JSON from intensity, so 0.8 becomes {"intensity":0.8}, and passes a
     * trailing 0. The overload below passes the caller's params with a trailing 1. In both,
     * filterPath comes before params and filterName after.
     */
    fun addAmazingFilter(
        segmentId: String?,
        trackIndex: Int,
        filterId: String?,
        filterName: String?,
        filterPath: String?,
        intensity: Float,
        order: Int,
        startTime: Long,
        endTime: Long
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.addAmazingFilter(segmentId, trackIndex, filterId, filterPath, "{\"intensity\":$intensity}", filterName, order, startTime, endTime, 0)
        } else {
            VESDK_ERROR
        }
    }

    fun addAmazingFilter(
        segmentId: String?,
        trackIndex: Int,
        filterId: String?,
        filterName: String?,
        filterPath: String?,
        params: String?,
        order: Int,
        startTime: Long,
        endTime: Long
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.addAmazingFilter(segmentId, trackIndex, filterId, filterPath, params, filterName, order, startTime, endTime, 1)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The two overloads differ only in parameter order, tags before type here and type before tags
     * below. This one forwards tags, type, segmentId and the other forwards segmentId, type, tags,
     * so they reach different adapter overloads.
     */
    fun deleteAmazingFilter(
        segmentId: String?,
        tags: Array<String>?,
        type: String?
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.deleteAmazingFilter(tags, type, segmentId)
        } else {
            VESDK_ERROR
        }
    }

    fun deleteAmazingFilter(
        segmentId: String?,
        type: String?,
        tags: Array<String>?
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.deleteAmazingFilter(segmentId, type, tags)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Returns 0 whenever the adapter exists; the five-argument form below omits
     * stickerKeepBoundary.
     */
    fun setDisplayState(
        contentScale: Float,
        horizontalAnchor: Float,
        verticalAnchor: Float,
        displayWidth: Int,
        displayHeight: Int,
        stickerKeepBoundary: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.setDisplayState(contentScale, horizontalAnchor, verticalAnchor, displayWidth, displayHeight, stickerKeepBoundary)
            0
        } else {
            VESDK_ERROR
        }
    }

    fun setDisplayState(
        contentScale: Float,
        horizontalAnchor: Float,
        verticalAnchor: Float,
        displayWidth: Int,
        displayHeight: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.setDisplayState(contentScale, horizontalAnchor, verticalAnchor, displayWidth, displayHeight)
            0
        } else {
            VESDK_ERROR
        }
    }

    /**
     * The adapter takes level before adjustParam; the array form below sends all arrays to the
     * batch method in that same order.
     */
    fun pictureAdjust(
        videoMaterialId: String?,
        adjustName: String?,
        adjustParam: String?,
        level: Float,
        defaultVal: Int
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.setPictureAdjust(videoMaterialId, adjustName, level, adjustParam, defaultVal)
        } else {
            VESDK_ERROR
        }
    }

    fun pictureAdjust(
        videoMaterialId: String?,
        adjustName: Array<String>?,
        adjustParam: Array<String>?,
        level: FloatArray?,
        defaultVal: IntArray?
    ): Int {
        return if (makeSureVEEditorAdapterValid()){
            veEditorAdapter!!.setPictureAdjustBatch(videoMaterialId, adjustName, level, adjustParam, defaultVal)
        } else {
            VESDK_ERROR
        }
    }

    fun removeVideo(segmentId: String?): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.removeVideo(segmentId)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * No result code; skipped when the handle is gone, and removeWatermark below behaves the same.
     */
    fun addWatermark(waterMark: String?, top: Float, left: Float, opacity: Float) {
        if (makeSureNativeValid()){
            nativeAddWatermark(nativePlayer, waterMark, top, left, opacity)
        }
    }

    fun removeWatermark(){
        if (makeSureNativeValid()){
            nativeRemoveWatermark(nativePlayer)
        }
    }

    /**
     * Returns 0 whenever the handle is valid, since the native call gives no result.
     */
    fun changeText(materialId: String?, text: String?): Int {
        LogUtil.i(TAG, "changeText, materialId=$materialId, text=$text")
        return if (makeSureNativeValid()){
            nativeChangeText(nativePlayer, materialId, text)
            0
        } else {
            VESDK_ERROR
        }
    }

    // 获取文字段的ID
    fun getTextSegmentId(materialId: String?): String? {
        // Null here makes getTextSegment, getTextOffsetTimeOnSegment and the text lookups stop
        // early.
        return if (makeSureNativeValid()) {
            nativeGetTextSegmentId(nativePlayer, materialId)
        } else {
            LogUtil.e(TAG, "getTextSegmentId, nativePlayer is inValid!")
            null
        }
    }

    // 获取视频段的ID
    fun getVideoSegmentId(materialId: String?): String? {
        // Null or empty here makes getVideoSegment return null and adjustVideoVolume return
        // VESDK_ERROR.
        return if (makeSureNativeValid()) {
            nativeGetVideoSegmentId(nativePlayer, materialId)
        } else {
            LogUtil.e(TAG, "getVideoSegmentId, nativePlayer is inValid!")
            null
        }
    }

    /**
     * Finds the text segment for a material and writes its box into textRect in 0..1 units with y
     * growing downward. If no segment id or no matching segment exists, it returns null and leaves
     * textRect untouched.
     */
    fun getTextSegment(materialId: String?, textRect: RectF?): TextSegment? {
        val textSegmentId = getTextSegmentId(materialId)
        if (TextUtils.isEmpty(textSegmentId)) return null

        val textSegmentList = getTextSegment()
        var textSegment: TextSegment? = null
        // The list is non-null here because getTextSegmentId already found a valid handle; a
        // missing handle returns null above.
        for (segment in textSegmentList!!) {
            if (TextUtils.equals(materialId, segment.getMaterialId())) {
                textSegment = segment
                break
            }
        }

        if (textSegment != null) {
            // The text keyframe is sampled at the segment's target start time, but the video
            // lookup below uses the source start time. getSegmentKeyframeState fetches
            // veEditorAdapter if it is not cached yet.
            val segmentKeyframeState =
                getSegmentKeyframeState(textSegmentId!!, KeyframeType.TEXT, (textSegment.getTargetStartTime()).toInt())
            // Without keyframe params the box is taken from the native text position instead.
            if (segmentKeyframeState.params.isEmpty()) {
                getTextPosition(materialId, textRect)
            } else {
                for ((key, value1) in segmentKeyframeState.params) {
                    // Only a non-empty "text_sticker" entry is parsed; other keys leave the
                    // segment and rectangle unchanged.
                    if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(key) && TextUtils.equals(key, "text_sticker")) {
                        val textProperty = Gson().fromJson(value1, TextProperty::class.java)

                        // The rotation is stored with its sign flipped.
                        textSegment.setRotation(-textProperty.rotation.value)
                        // Maps the keyframe centre from -1..1 to 0..1, flipping y: x 0.2 gives
                        // left 0.6, and y 0.4 gives top 0.3. At this point left and top hold the
                        // centre, not a corner.
                        textRect!!.left = ((textProperty.position.value[0] as Number).toFloat() + 1.0f) / 2
                        textRect.top =
                            -((textProperty.position.value[1] as Number).toFloat().minus(1.0f)) / 2

                        val boundingBoxWithoutRotateArray =
                            textProperty.boundingBoxWithoutRotate.value
                        // Entries 0 and 2 are x and entries 1 and 3 are y, converted the same way
                        // as the centre. For example [-0.2, -0.1, 0.2, 0.1] gives RectF(0.4, 0.45,
                        // 0.6, 0.55), width 0.2 and height 0.1. Any other length leaves only the
                        // centre in left and top.
                        if (boundingBoxWithoutRotateArray.size == 4) {
                            val boundingBoxWithoutRotate = RectF(
                                (boundingBoxWithoutRotateArray[0] as Number).toFloat() / 2 + 0.5f,
                                0.5f - (boundingBoxWithoutRotateArray[3] as Number).toFloat() / 2,
                                (boundingBoxWithoutRotateArray[2] as Number).toFloat() / 2 + 0.5f,
                                0.5f - (boundingBoxWithoutRotateArray[1] as Number).toFloat() / 2
                            )
                            // Shifts the centre to the top-left corner, then adds the size; with
                            // the numbers above, left 0.5, top 0.25, right 0.7 and bottom 0.3.
                            textRect.left -= boundingBoxWithoutRotate.width() / 2
                            textRect.top -= boundingBoxWithoutRotate.height() / 2
                            textRect.right = textRect.left + boundingBoxWithoutRotate.width()
                            textRect.bottom = textRect.top + boundingBoxWithoutRotate.height()
                        }
                    }
                }
            }
        }
        return textSegment
    }

    /**
     * Same lookup as the text form, but it samples the keyframe at the source start time and
     * writes the result into the segment's clip.
     */
    fun getVideoSegment(materialId: String?): VideoSegment? {
        val videoSegmentId = getVideoSegmentId(materialId)
        if (TextUtils.isEmpty(videoSegmentId)) return null

        val videoSegmentList = getVideoSegment()
        var videoSegment: VideoSegment? = null
        // The list is non-null here because getVideoSegmentId already found a valid handle.
        for (segment in videoSegmentList!!) {
            if (TextUtils.equals(materialId, segment.getMaterialId())) {
                videoSegment = segment
                break
            }
        }

        if (videoSegment != null) {
            val segmentKeyframeState =
                getSegmentKeyframeState(videoSegmentId!!, KeyframeType.VIDEO, (videoSegment.getSourceStartTime()).toInt())

            // Handles both "canvas blend" and "color_canvas"; if both are present, whichever comes
            // later in iteration overwrites the clip values.
            for ((key, value1) in segmentKeyframeState.params) {
                if (!TextUtils.isEmpty(value1) && !TextUtils.isEmpty(key)
                    && (TextUtils.equals(key, "canvas blend") || TextUtils.equals(key, "color_canvas") )
                ) {
                    val videoProperty = Gson().fromJson(value1, VideoProperty::class.java)
                    // The position is only halved, not shifted, so 0.5 becomes 0.25, and the
                    // single scale value sets both x and y.
                    videoSegment.clip.transform.x = (videoProperty.position.value[0] as Number).toDouble() / 2
                    videoSegment.clip.transform.y = (videoProperty.position.value[1] as Number).toDouble() / 2
                    videoSegment.clip.scale.x = videoProperty.scale.value
                    videoSegment.clip.scale.y = videoProperty.scale.value
                    videoSegment.clip.rotation = videoProperty.rotation.value
                    videoSegment.clip.alpha = videoProperty.alpha.value
                }
            }
        }
        return videoSegment
    }

    /**
     * Gives null without a handle, an empty list when the native JSON is null or empty or parses
     * to null, and otherwise a new mutable list with the parsed segments.
     */
    fun getTextSegment(): List<TextSegment>? {
        if (makeSureNativeValid()) {
            val jsonStr = nativeGetTextSegments(nativePlayer)

            return if (jsonStr != null && !jsonStr.isEmpty()) {
                val list = ArrayList<TextSegment>()
                val textSegments = TextSegment.listFromJson(jsonStr)
                if (textSegments != null) {
                    Collections.addAll(list, *textSegments)
                }
                list
            } else {
                ArrayList()
            }
        }
        return null
    }

    /**
     * Same three outcomes as getTextSegment, for video segments.
     */
    fun getVideoSegment(): List<VideoSegment>? {
        if (makeSureNativeValid()) {
            val jsonStr = nativeGetVideoSegments(nativePlayer)

            return if (jsonStr != null && !jsonStr.isEmpty()) {
                val list = ArrayList<VideoSegment>()
                val videoSegments = VideoSegment.listFromJson(jsonStr)
                if (videoSegments != null) {
                    Collections.addAll(list, *videoSegments)
                }
                list
            } else {
                ArrayList()
            }

        }
        return null
    }

    fun setTextTemplateParams(templateTextId: String?, textTemplateParams: String?, needHack: Boolean): Int {
        return if (makeSureVEEditorAdapterValid()) {
            veEditorAdapter!!.setTextTemplateParams(templateTextId, textTemplateParams, needHack)
        } else {
            VESDK_ERROR
        }
    }

    /**
     * Returns null when the material has no text segment id, otherwise the native offset for that
     * segment and material.
     */
    fun getTextOffsetTimeOnSegment(materialId: String?): Long? {
        val textSegmentId = getTextSegmentId(materialId)
        if (TextUtils.isEmpty(textSegmentId)) return null
        return nativeGetTextOffsetTimeOnSegment(
            nativePlayer,
            textSegmentId!!,
            materialId
        )
    }

    // 获取文字位置3维的中心坐标以及宽高
    fun getTextPosition(materialId: String?): TextPosition? {
        if (makeSureNativeValid()) {
            // Needs at least five floats; the first five go to TextPosition in order, extra values
            // are ignored, and fewer give null.
            val floats = nativeGetTextPosition(nativePlayer, materialId)
            if (floats != null && floats.size >= 5) {
                return TextPosition(
                    floats[0],
                    floats[1],
                    floats[2],
                    floats[3],
                    floats[4]
                )
            }
        }
        return null
    }

    // 获取文字位置，左上和右下坐标的比例
    fun getTextPosition(materialId: String?, textRect: RectF?) {
        // Converts the centre and size from -1..1 space to corners in 0..1 with y flipped and the
        // size halved: x 0, y 0, width 0.4, height 0.2 give left 0.4, right 0.6, bottom 0.55, top
        // 0.45. textRect must be non-null and a position must exist, or the !! throws.
        if (makeSureNativeValid()) {
            val textPosition = getTextPosition(materialId)
            textRect!!.left = textPosition!!.x / 2 + 0.5f - textPosition.width / 4
            textRect.right = textRect.left + textPosition.width / 2
            textRect.bottom = 0.5f - textPosition.y / 2 + textPosition.height / 4
            textRect.top = textRect.bottom - textPosition.height / 2
        }
    }

    /**
     * Resolves the material id to a video segment id first, then adjusts with what 0; a null or
     * empty id returns VESDK_ERROR.
     */
    fun adjustVideoVolume(materialId: String?, volume: Float): Int {
        val videoSegmentId = getVideoSegmentId(
            materialId
        )
        return if (videoSegmentId != null && !videoSegmentId.isEmpty()) {
            adjustVolume(videoSegmentId, 0, volume)
        } else {
            VESDK_ERROR
        }
    }

    companion object {

        /**
         * Returned by most methods when the handle or the adapter is unavailable.
         */
        private const val VESDK_ERROR = -22

        const val MATERIAL_ID_TEXT_EPILOGUE = "MATERIAL_ID_TEXT_EPILOGUE"
        const val SEGMENT_ID_TEXT_EPILOGUE = "SEGMENT_ID_TEXT_EPILOGUE"
        const val SEGMENT_ID_VIDEO_MAIN_TRACK = "SEGMENT_ID_VIDEO_MAIN_TRACK"

        /**
         * Runs once during class initialization, before any instance can call nativeCreate.
         */
        init {
            TemplateSDK.init()
        }

        /**
         * Native entry points; every one except nativeCreate takes the handle first.
         */
        @JvmStatic external fun nativeCreate(): Long
        @JvmStatic external fun nativeDestroy(nativePlayer: Long)
        @JvmStatic external fun nativeInit(nativePlayer: Long, ctx: Context?, configJson: String?): Int
        @JvmStatic external fun nativeSetSurface(nativePlayer: Long, view: SurfaceView?)
        @JvmStatic external fun nativeSetOnInfoListener(nativePlayer: Long, listener: TemplateInfoListener?)
        @JvmStatic external fun nativeStart(nativePlayer: Long)
        @JvmStatic external fun nativeStop(nativePlayer: Long)
        @JvmStatic external fun nativePrepare(nativePlayer: Long)
        @JvmStatic external fun nativePause(nativePlayer: Long)
        @JvmStatic external fun nativeGetDuration(nativePlayer: Long): Long
        @JvmStatic external fun nativeGetCurrentPosition(nativePlayer: Long): Long
        @JvmStatic external fun nativeGetState(nativePlayer: Long): Int
        @JvmStatic external fun nativeSetPlayerStatusListener(nativePlayer: Long, listener: TemplatePlayerStatusListener?)
        @JvmStatic external fun nativeGetErrorCode(nativePlayer: Long): Int
        @JvmStatic external fun nativeGetErrorMsg(nativePlayer: Long): String?
        @JvmStatic external fun nativeGetTailSegment(nativePlayer: Long): String?
        @JvmStatic external fun nativeGetTemplateModel(nativePlayer: Long): TemplateModel?
        @JvmStatic external fun nativeGetJsonFilePath(nativePlayer: Long): String?
        @JvmStatic external fun nativeAddWatermark(nativePlayer: Long, waterMark: String?, top: Float, left: Float, opacity: Float)
        @JvmStatic external fun nativeRemoveWatermark(nativePlayer: Long)
        @JvmStatic external fun nativeGetVEEditorAdapter(nativePlayer: Long): VEEditorAdapter?
        @JvmStatic external fun nativeCompile(nativePlayer: Long, outFilePath: String?, videoParam: String?, listener: CompileListener?): Int
        @JvmStatic external fun nativeSetVideoPath(nativePlayer: Long, materialId: String?, videoPath: String?, sessionId: String?): Int
        @JvmStatic external fun nativeSetVideoTimeClip(nativePlayer: Long, materialId: String?, startTime: Long): Int
        @JvmStatic external fun nativeSetAudioPath(nativePlayer: Long, sourceId: String?, audioPath: String?, sessionId: Long): Int
        @JvmStatic external fun nativeSetEpilogueSource(nativePlayer: Long, sourceId: String?, epilogueId: String?, videoPath: String?)
        @JvmStatic external fun nativeSetSinglePlaySource(nativePlayer: Long, sourceId: String?, playPath: String?)
        @JvmStatic external fun nativeSetDataSource(nativePlayer: Long, sourcePtr: Long): Int
        /**
         * Returns a second handle that the caller must free with nativeReleasePtr, as prepareAsync
         * does with its clone.
         */
        @JvmStatic external fun nativeClone(nativePlayer: Long): Long
        @JvmStatic external fun nativeReleasePtr(nativePlayer: Long)
        @JvmStatic external fun nativeChangeText(nativePlayer: Long, materialId: String?, newContent: String?)
        @JvmStatic external fun nativeGetTextSegmentId(nativePlayer: Long, materialId: String?): String?
        @JvmStatic external fun nativeGetVideoSegmentId(nativePlayer: Long, materialId: String?): String?
        @JvmStatic external fun nativeAddMetaData(nativePlayer: Long, keyType: String?, value: String?): Int
        @JvmStatic external fun nativeGetTextSegments(nativePlayer: Long): String?
        @JvmStatic external fun nativeGetVideoSegments(nativePlayer: Long): String?
        @JvmStatic external fun nativeTextAnimSwitch(nativePlayer: Long, materialId: String?, isOpen: Boolean)
        @JvmStatic external fun nativeGetTextPosition(nativePlayer: Long, materialId: String?): FloatArray?
        @JvmStatic external fun nativeGetTextOffsetTimeOnSegment(nativePlayer: Long, textSegmentId: String?, materialId: String?): Long
        @JvmStatic external fun nativeSetAudioTimeClip(nativePlayer: Long, audioMaterialId: String?, timelineIn: Long, timelineOut: Long, sourceTimelineIn: Long, sourceTimelineOut: Long): Int
        @JvmStatic external fun nativeUpdateVideoKeyframe(nativePlayer: Long, segmentId: String?, key: String?, value: String?): Int
        @JvmStatic external fun nativeSetVideoPreviewConfig(nativePlayer: Long, jsonString: String?)
        @JvmStatic external fun nativeSetVideoSpaceClip(nativePlayer: Long, videoMaterialId: String?, clipScaleInfo: String?): Int
    }

    /**
     * getImages compares these values rather than the constants, so only the value decides which
     * engine flag is chosen.
     */
    enum class GetFramesMode(var value: Int) {
        GET_FRAMES_MODE_NORMAL(1), GET_FRAMES_MODE_NOEFFECT(2), GET_FRAMES_MODE_ORIGINAL(4),
        GET_FRAMES_MODE_NORMAL_SCORE(9), GET_FRAMES_MODE_NOEFFECT_SCORE(10), GET_FRAMES_MODE_ORIGINAL_SCORE(12)
    }
}
