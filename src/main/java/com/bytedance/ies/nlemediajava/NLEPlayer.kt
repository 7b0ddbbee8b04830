/*
 * Wraps an NLE2VEEditor so an NLEModel can be previewed and exported. Assigning model hands it to
 * the editor as its data source, and the playback calls (play, pause, stop, seek) go to the
 * VEEditor that the editor currently holds. The playback calls also update isPlaying and notify
 * the optional PlayerListener while holding a shared lock. compile turns OutputParam into encode
 * settings and, when the model has a cover snapshot file, renders a cover clip that is joined
 * ahead of the compiled content. An editor listener keeps the canvas minimum duration in step with
 * the model's max target end.
 */
package com.bytedance.ies.nlemediajava

import android.graphics.RectF
import android.view.SurfaceView
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nlemedia.NLEWaterMarkPosition
import com.bytedance.ies.nlemedia.SeekMode
import com.bytedance.ies.nlemediajava.utils.MediaUtil
import com.google.gson.Gson
import com.ss.android.vesdk.VEAudioEncodeSettings
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.VEUtils
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.VEWaterMarkPosition
import com.ss.android.vesdk.VEWatermarkParam
import com.ss.android.vesdk.filterparam.VEBaseFilterParam
import com.bytedance.ies.nlemedia.CompileListener2
import com.bytedance.ies.nlemedia.OutputParam
import com.bytedance.ies.nlemedia.PlayerListener
import com.bytedance.ies.nlemedia.SeekCallback
import com.bytedance.ies.nlemedia.WatermarkParam
import java.io.File

/**
 * getSlotIndex comes from EditorFilterApi and resolves through the editor's track helper, so it
 * returns null when there is no helper.
 */
class NLEPlayer constructor(
    workSpace: String,
    surfaceView: SurfaceView? = null
) : EditorFilterApi {
    //播放器生命周期回调
    private var playerListener: PlayerListener? = null
    /**
     * Destroys the VE editor first, then clears isPlaying and fires onDestroy; the result is 0 in
     * every case.
     */
    fun release(): Int {
        editor.destroyVEEditor()
        isPlaying = false
        synchronized(lock) {
            playerListener?.onDestroy()
        }
        return 0
    }


    /**
     * Returns false when slot is null, when its nleId has no slot index (the -1 fallback) or when
     * the editor returns an empty array; otherwise it fills outBoundingBox and returns true.
     */
    public fun getStickerBoundingBox(slot: NLETrackSlot?, outBoundingBox: RectF): Boolean {
        val slotIndex: Int = slot?.run {
            trackHelper()?.getSlotIndex(slot.nleId)
        } ?: -1
        if (slotIndex < 0) {
            return false
        }
        val ret=veEditor!!.getInfoStickerBoundingBoxWithoutRotate(slotIndex)
        if(ret.isEmpty()){
            return false
        }
        for (element in ret){
            // Any NaN or infinite coordinate throws instead of writing a partial rectangle.
            if(element.isNaN() || element.isInfinite()){
                throw IllegalArgumentException("getInfoStickerBoundingBox: result float error")
            }
        }
        // The array is read in the order left, bottom, right, top.
        outBoundingBox.left=ret[0]
        outBoundingBox.bottom=ret[1]
        outBoundingBox.right=ret[2]
        outBoundingBox.top=ret[3]
        return true
    }

    companion object FACTORY {
        /**
         * Copies every WatermarkParam field into a new VEWatermarkParam and maps the position enum
         * one-to-one.
         */
        private fun buildParam(waterMask: WatermarkParam): VEWatermarkParam {
            val veWatermarkParam = VEWatermarkParam()
            veWatermarkParam.needExtFile = waterMask.needExtFile
            veWatermarkParam.duration = waterMask.duration
            veWatermarkParam.interval = waterMask.interval
            veWatermarkParam.height = waterMask.height
            veWatermarkParam.width = waterMask.width
            veWatermarkParam.position = when(waterMask.position){
                NLEWaterMarkPosition.TL->VEWaterMarkPosition.TL
                NLEWaterMarkPosition.TR->VEWaterMarkPosition.TR
                NLEWaterMarkPosition.TL_BR->VEWaterMarkPosition.TL_BR
                NLEWaterMarkPosition.BL->VEWaterMarkPosition.BL
                NLEWaterMarkPosition.BR->VEWaterMarkPosition.BR
                //对于不合法的格式，直接放在左上角
                else->VEWaterMarkPosition.TL
            }
            veWatermarkParam.rotation = waterMask.rotation
            veWatermarkParam.xOffset = waterMask.xOffset
            veWatermarkParam.yOffset = waterMask.yOffset
            veWatermarkParam.images = waterMask.images
            veWatermarkParam.secondHalfImages = waterMask.secondHalfImages

            // A mask object is always attached: with a null mask its sizes and offsets are 0 and
            // maskImage is null.
            val maskParam=VEWatermarkParam.VEWatermarkMask()
            maskParam.height =waterMask.mask?.height  ?: 0
            maskParam.width = waterMask.mask?.width ?: 0
            maskParam.xOffset = waterMask.mask?.xOffset ?: 0
            maskParam.yOffset = waterMask.mask?.yOffset ?: 0
            maskParam.maskImage = waterMask.mask?.maskImage
            veWatermarkParam.mask = maskParam
            return veWatermarkParam
        }
    }
    /**
     * Without a cover, the content compiles straight into outFilePath. With a cover, cover.mp4 and
     * content.mp4 are temp files that are joined in onCompileDone into outFilePath and then
     * deleted. Success or failure reaches compileListener asynchronously.
     */
    fun compile(
        outFilePath: String?,
        outWav: String?,
        compileParam: OutputParam,
        compileListener: CompileListener2?,
    ): Boolean {
        // Fps, width and height are truncated with toInt, and a watermark is passed only when
        // compileParam.watermark is non-null.
        val videoEncodeSettings = VEVideoEncodeSettings.Builder(2)
            .setResizeMode(4)
            .setFps(compileParam.fps.toInt())
            .setVideoRes(compileParam.width.toInt(), compileParam.height.toInt())
            .setWatermarkParam(
                compileParam.watermark?.let { FACTORY.buildParam(it) })
            .setExternalSettings("{\"compile\": {\"encode_mode\": \"unknown\",\"hw\": {\"bitrate\": 15000000,\"profile\": \"unknown\",\"hp_bitrate_ratio\": \"0.8\",\"full_hd_bitrate_ratio\":1.6,\"sd_bitrate_ratio\": \"0.4\",\"h_fps_bitrate_ratio\": \"1.428\",\"2k_bitrate_ratio\":\"4.666\",\"4k_bitrate_ratio\":\"4.866\",\"gop\": 120,\"transition_bitrate_ratio\":1.2},\"sw\": {\"crf\": 17,\"preset\": 0,\"profile\": \"unknown\",\"maxrate\": 30000000,\"gop\": 35,\"qpoffset\":0.0}},\"watermark_compile\": {\"encode_mode\": \"unknown\",\"hw\": {\"bitrate\": 15000000,\"profile\": \"unknown\",\"hp_bitrate_ratio\": \"0.8\",\"full_hd_bitrate_ratio\":1.6,\"sd_bitrate_ratio\": \"0.4\",\"h_fps_bitrate_ratio\": \"1.428\",\"2k_bitrate_ratio\":\"4.666\",\"4k_bitrate_ratio\":\"4.866\",\"gop\": 120,\"transition_bitrate_ratio\":1.2},\"sw\": {\"crf\": 17,\"preset\": 0,\"profile\": \"unknown\",\"maxrate\": 30000000,\"gop\": 35,\"qpoffset\":0.0}},\"transition_keyframe_enable\":true }")
            .setVideoBitrateMode(VEVideoEncodeSettings.ENCODE_BITRATE_MODE.ENCODE_BITRATE_VBR)
            .build()

        val audioEncodeSettings = VEAudioEncodeSettings.Builder()
            .setCodec(VEAudioEncodeSettings.ENCODE_STANDARD.ENCODE_STANDARD_AAC)
            .Build()

        //如果需要设置封面,最终的视频文件，需要vesdkMp4, coverMp4 concat之后，得到
        val cover = model?.cover
        // Empty when the model, cover, snapshot or resource file is missing, which turns off the
        // cover path below.
        val coverVideoFile: String = cover?.snapshot?.getResourceFile() ?: ""

        val enableCustomCover = coverVideoFile.isNotEmpty() && File(coverVideoFile).exists()
        var coverMp4Path = ""
        // A null output path returns false before any temp file is created.
        if (outFilePath == null) {
            return false
        }
        val contentVideoFile = if (enableCustomCover) {
            // An unusable cover file makes the call fail instead of exporting without a cover.
            val valid = MediaUtil.isValidMediaFile(coverVideoFile)
            if (!valid) {
                return false
            }
            val coverMp4File = File.createTempFile("NLEPLAYER", ".mp4")
            coverMp4Path = coverMp4File.absolutePath

            val coverResult = MediaUtil.generateCoverVideo(
                coverVideoFile,
                coverMp4Path,
                100,
                compileParam.width.toInt(),
                compileParam.height.toInt(),
                compileParam.fps.toInt()
            )
            // A nonzero result deletes the half-written cover file and reports false without
            // compiling.
            if (coverResult != 0) {
                coverMp4File.delete()
                return false
            }
            // The content goes to a second temp file, whose path becomes contentVideoFile, so
            // outFilePath is written only by the concatenation.
            val vesdkMp4File = File.createTempFile("NLEPLAYER", ".mp4")
            vesdkMp4File.absolutePath
        } else {
            outFilePath
        }
        // Does nothing without a custom cover, so outFilePath is never deleted. Otherwise it
        // removes both temp files if they exist.
        fun cleanTempFile(): Unit {
            if (!enableCustomCover) return

            val coverMp4 = File(coverMp4Path)
            if (coverMp4.exists()) {
                coverMp4.delete()
            }
            val contentVideoMp4 = File(contentVideoFile)
            if (contentVideoMp4.exists()) {
                contentVideoMp4.delete()
            }
        }
        // A null veEditor or a false compile result returns false and clears the temp files at
        // once, since no callback will do it.
        return (veEditor?.compile(
            contentVideoFile,
            outWav,
            videoEncodeSettings,
            audioEncodeSettings,
            object : VEListener.VEEditorCompileListener {
                override fun onCompileDone() {
                    // The cover comes first in the concat order. The temp files are deleted before
                    // the code is checked, so they go whether the join succeeds or fails.
                    if (enableCustomCover) {
                        val code = VEUtils.concatVideo(
                            listOf(coverMp4Path, contentVideoFile).toTypedArray(),
                            outFilePath
                        )
                        cleanTempFile()
                        if (code != 0) {
                            // A failed join reaches the caller as a compile error with extCode -1
                            // and extValue -1f.
                            compileListener?.onCompileError(code, -1, -1f, "Concat cover failed")
                            return
                        }
                    }
                    compileListener?.onCompileDone()
                }

                override fun onCompileError(
                    errorCode: Int,
                    extCode: Int,
                    extValue: Float,
                    message: String?
                ) {
                    // The error is forwarded before the temp files are cleaned up.
                    compileListener?.onCompileError(errorCode, extCode, extValue, message)
                    cleanTempFile()
                }

                override fun onCompileProgress(progress: Float) {
                    compileListener?.onCompileProgress(progress)
                }
            }
        )?:false).also { if (!it) cleanTempFile() }
    }


    /** Stops a running compile; its output file is not finished. */
    fun cancelCompile() {
        veEditor?.cancelCompile()
    }

    /** Ends the compile session: the editor prepares again so the preview can resume. */
    fun endCompile() {
        // The frame index returned by forcePrepare is discarded here.
        veEditor?.let { editor.forcePrepare() }
    }

    /**
     * Read from the editor on every access, so it follows whatever VEEditor the editor currently
     * holds.
     */
    public val veEditor: VEEditor? get() = editor.veEditor
    private val paths = mutableListOf<String>()
    private val gson by lazy { Gson() }
    private val cache = ByteCache()
    private val lock = Any()
    /**
     * Built during construction from workSpace and surfaceView, so the editor exists before any
     * method runs.
     */
    private val editor = NLE2VEEditor(workSpace, surfaceView).apply {
        setListener(object : NLE2VEEditor.EditorListener {
            override fun onEditorCreated(editor: VEEditor) {
            }

            override fun onMaxTargetEndChanged(maxTargetEnd: Long) {
                // Scales the end down by 1000 before setting the canvas, e.g. 5,000,000 becomes
                // 5000.
                setMinDuration((maxTargetEnd/1000).toInt(), true)
            }
        })
    }
    override fun getSlotIndex(nleSlotId: Int): Int? = trackHelper()?.getSlotIndex(nleSlotId)

    private fun trackHelper(): ExtendedFilterApi? {
        return editor.getTrackHelper()
    }





    override fun addFilter(type: Int, filterType: String,trackIndex:Int,param: VEBaseFilterParam, startTime: Int, endTime: Int): Int {
        TODO("Not yet implemented")
    }
    /**
     * Returns 0 without an editor; otherwise curPosition is scaled by 1000, e.g. 1500 gives
     * 1,500,000.
     */
    val currentTime: Long get() = veEditor?.let { it.curPosition * 1000L } ?: 0L
    var model: NLEModel? = null
        set(value) {
            // The backing field is stored first and then the same value, null included, is pushed
            // to the editor.
            field = value
            editor.setDataSource(value)
        }

    /**
     * Reads straight from veEditor and throws NullPointerException when there is none.
     */
    public val duration2: Int get() = veEditor!!.duration
    var isPlaying = false; private set
    /**
     * isPlaying is cleared and onPause fires even when pause returns a nonzero code; with no
     * editor the code is 0.
     */
    fun pause(): Int {
        val code = veEditor?.pause() ?: 0
        isPlaying = false
        synchronized(lock) {
            playerListener?.onPause()
        }
        return code
    }

    fun play(): Int {
        val code = veEditor?.play() ?: 0
        // A failed play returns its code without setting isPlaying or notifying the listener.
        if (code != 0) return code
        isPlaying = true
        synchronized(lock) {
            playerListener?.onPlay()
        }
        return code
    }

    /**
     * Forces the editor to prepare, then fires onPrepare and returns the frame index that
     * forcePrepare gave.
     */
    fun getFrameIndex(): Int {
        val frameIndex = editor.forcePrepare()
        synchronized(lock) {
            playerListener?.onPrepare()
        }
        return frameIndex
    }

    fun refreshCurrentFrame(): Int {
        return editor.refreshFrame()
    }

    fun seek(timestamp: Int, flags: SeekMode): Int {
        // flags.value is used as an ordinal into SEEK_MODE.values(), so a value outside that range
        // throws ArrayIndexOutOfBoundsException.
        return veEditor?.seek(timestamp, VEEditor.SEEK_MODE.values()[flags.value]) ?: 0
    }

    /**
     * Always seeks in LastSeek mode. With no editor it returns 0 and the callback never fires.
     */
    fun seekWithCallback(timestamp: Int, listener: SeekCallback?): Int {
        return veEditor?.seek(
            timestamp,
            VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek,
            object : VEListener.VEEditorSeekListener {
                override fun onSeekDone(code: Int) {
                    listener?.onSeekDone(code)
                }
            }
        ) ?: 0
    }

    /**
     * The result of veEditor.stop is ignored, and 0 is always returned after onStop fires.
     */
    fun stop(): Int {
        veEditor?.stop()
        isPlaying = false
        synchronized(lock) {
            playerListener?.onStop()
        }
        return 0
    }

    /**
     * Also driven by the editor listener whenever the max target end changes.
     */
    fun setMinDuration(duration: Int, clearLastFrameBuffer: Boolean) {
        veEditor!!.setCanvasMinDuration(duration,clearLastFrameBuffer)
    }


}
