/*
 * Wraps an NLE editing session into a template player. preparePlay feeds caller media and text
 * items into a TemplateSource, merges the resulting template model into an NLEEditor and commits
 * it. The editor's change listener then pushes each committed model into the session's player.
 * Info, error, progress and first-frame callbacks from that player are forwarded to a
 * PlayerCallback stored by preparePlay. Playback, seeking, frame grabbing, export and material
 * edits all share the same session and editor, and every model edit ends in a commit so the player
 * reloads it.
 */
package com.talnenor.solution.player

import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import app.player2.ImageDataListener
import app.player2.PlayerCallback
import com.bytedance.ies.cutsame.cut_android.PrepareListener
import com.bytedance.ies.cutsame.cut_android.TemplateSource
import com.bytedance.ies.talnenor.util.Size
import com.bytedance.ies.talnenor.veadapter.CompileListener
import com.bytedance.ies.talnenor.veadapter.TextProperty
import com.bytedance.ies.cutsameconsumer.templatemodel.TemplateModel
import com.bytedance.ies.cutsameconsumer.templatemodel.TextSegment
import com.bytedance.ies.cutsameconsumer.templatemodel.VideoSegment
import com.bytedance.ies.nle.editor_jni.TalneNorConsumer
import com.bytedance.ies.nle.editor_jni.INLEListenerCommon
import com.bytedance.ies.nle.editor_jni.INLEListenerFirstFrame
import com.bytedance.ies.nle.editor_jni.INLEListenerGetImage
import com.bytedance.ies.nle.editor_jni.INLEListenerSeek
import com.bytedance.ies.nle.editor_jni.INLEListenerVideoOutput
import com.bytedance.ies.nle.editor_jni.LogLevel
import com.bytedance.ies.nle.editor_jni.NLECanvasType
import com.bytedance.ies.nle.editor_jni.NLEEditor
import com.bytedance.ies.nle.editor_jni.NLEEditorListener
import com.bytedance.ies.nle.editor_jni.NLELoggerListener
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLEPlayerState
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLEResourceNode
import com.bytedance.ies.nle.editor_jni.NLESegmentSticker
import com.bytedance.ies.nle.editor_jni.NLESegmentTextTemplate
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLEStyCanvas
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.bytedance.ies.nle.editor_jni.NLEVideoFrameModel
import com.bytedance.ies.nle.editor_jni.NLE_GET_FRAME_FLAGS
import com.bytedance.ies.nle.editor_jni.VecLongLong
import com.bytedance.ies.nleeditor.NLE
import com.talnenor.ies.nlemediajava.bean.TextTemplate
import com.talnenor.ies.nlemediajava.nlesession.NLESession
import com.talnenor.ies.nlemediajava.nlesession.requireNLEPlayer
import com.talnenor.ies.nlemediajava.nlesession.requireNLEMediaRuntime
import com.talnenor.ies.nlemediajava.nlesession.requireNLEMediaSettings
import com.talnenor.ies.nlemediajava.nlesession.requireNLEStickerRuntime
import com.talnenor.solution.compile.CompileParam
import com.talnenor.solution.tob.LicenseManager
import com.google.gson.Gson
import com.ss.android.ugc.cut_log.LogUtil
import com.ss.android.ugc.cut_ui.MediaItem
import com.ss.android.ugc.cut_ui.TextItem
import talnenor.compile.TalneNorCompiler
import editor.nle.convert.intMillisToMicros
import editor.nle.convert.longMicrosToMillis
import editor.nle.convert.longMillisToMicros
import templateengine.TemplateEngine
import nle.setVETrackType
import talnenor.source.TalneNorSource

/**
 * Owns one NLESession bound to the given work space and surface. The source supplies the template
 * to play and the id reported on release, and the handler receives template preparation results
 * and off-main editor commits.
 */
class TalneNorPlayer(
        workSpace: String,
        surfaceView: SurfaceView,
        private val talneNorSource: TalneNorSource,
        private val mainHandler: Handler
) {
    /**
     * Export pipeline built on the same session in init, so it compiles whatever model the player
     * currently holds.
     */
    private val compiler: TalneNorCompiler

    /**
     * Receives playback events; it is null until preparePlay stores its callback, and every
     * forward uses a safe call, so events before that are dropped.
     */
    private var listener: PlayerCallback? = null

    // NLE

    private val nleSession = NLESession.create(workSpace, surfaceView, {
        LogUtil.d(TAG, "LicenseScenes ${TemplateEngine.getLicenseScene()}")
        // Auth is initialised with the license buffer only in the "single_talnenor" license scene,
        // inside the session creation callback.
        if (TemplateEngine.getLicenseScene() == LICENSE_SCENE_SINGLE_TALNENOR) {
            LogUtil.d(TAG, "initAuthInternal ${it.initAuthInternal(LicenseManager.licenseBuffer)}")
        }
    })

    /**
     * Holds the working model; every edit in this class changes this model and then commits.
     */
    private val nleEditor: NLEEditor = NLEEditor()

    /**
     * Taken from the source in init; preparePlay drives it and reads its segments and template
     * model.
     */
    private val templateSource: TemplateSource

    /**
     * Lets the owner learn which source was released, keyed by the source string of the source
     * info.
     */
    interface PlayerReleaseListener {
        fun onRelease(id: String)
    }

    /**
     * Optional; set by setReleaseListener and read only in release.
     */
    private var releaseListener: PlayerReleaseListener? = null

    /**
     * Routes native NLE log lines into LogUtil at a matching level, prefixing each and
     * substituting an empty string for null messages; unknown or null levels fall back to debug.
     */
    class LogListener : NLELoggerListener() {
        override fun onLog(level: LogLevel?, s: String?) {
            when (level) {
                LogLevel.LEVEL_VERBOSE -> LogUtil.d(TAG, "NLEDemoNative_${s ?: ""}")
                LogLevel.LEVEL_DEBUG -> LogUtil.d(TAG, "NLEDemoNative_${s ?: ""}")
                LogLevel.LEVEL_INFO -> LogUtil.i(TAG, "NLEDemoNative_${s ?: ""}")
                LogLevel.LEVEL_WARNING -> LogUtil.w(TAG, "NLEDemoNative_${s ?: ""}")
                LogLevel.LEVEL_ERROR -> LogUtil.e(TAG, "NLEDemoNative_${s ?: ""}")
                else -> LogUtil.d(TAG, "NLEDemoNative_${s ?: ""}")
            }
        }
    }

    /**
     * Translates player info codes into callback events; codes other than the three named
     * constants are ignored.
     */
    private val infoListener: INLEListenerCommon = object : INLEListenerCommon {
        override fun onCallback(p0: Int, p1: Int, p2: Float, p3: String?) {
            when (p0) {
                TE_INFO_EOF -> {
                    listener?.onCompleted()
                    LogUtil.d(TAG, "TE_INFO_EOF")
                }
                TE_INFO_VIDEO_PROCESSOR_PREPARED -> {
                    LogUtil.d(TAG, "TE_INFO_VIDEO_PROCESSOR_PREPARED")
                    listener?.onStateChanged(SOURCE_STATE_READY)
                }
                TE_INFO_SEEK_FLUSH_DONE -> {
                    LogUtil.d(TAG, "TE_INFO_SEEK_FLUSH_DONE")
                }
            }
        }
    }

    /**
     * Every error the player reports is forwarded with its code; a null message becomes an empty
     * string.
     */
    private val errorListener: INLEListenerCommon = object : INLEListenerCommon {
        override fun onCallback(errorCode: Int, p1: Int, p2: Float, msg: String?) {
            LogUtil.d(TAG, "ve error msg $msg")
            listener?.onError(errorCode, msg ?: "")
        }
    }

    private val videoOutputListener = object : INLEListenerVideoOutput {

        // pts arrives in microseconds and is reported to the callback as whole milliseconds, so a
        // pts of 2500000 becomes 2500.
        override fun onRefresh(videoProcessorId: Int, pts: Long) {
            listener?.onProgress(pts.longMicrosToMillis().toLong())
        }

    }

    private val firstFrameListener = object : INLEListenerFirstFrame {

        override fun onRendered() {
            listener?.onFirstFrame()
        }

    }

    /**
     * Bridges editor and player: once registered in init, each change the editor reports reloads
     * the player's data source from the current model. Failures are only logged, so a bad model
     * cannot throw out of the editor's notification.
     */
    private val editorListener: NLEEditorListener = object : NLEEditorListener() {
        override fun onChanged() {
            try {
                // Skips the reload while the editor has no model yet.
                if (nleEditor.model == null) return
                LogUtil.d(TAG, "onChanged")
                nleSession.requireNLEPlayer().setDataSource(nleEditor.model)
            } catch (e: Throwable) {
                LogUtil.e(TAG, "Throwable =${e.message}")
            }
        }
    }

    /**
     * Wires every listener before any playback so the first prepare and first frame are not
     * missed, and turns looping off so playback stops at the end. The log level and logger are
     * global NLE settings, applied again by each new instance.
     */
    init {
        compiler = TalneNorCompiler(nleSession)
        templateSource = talneNorSource.templateSource
        nleEditor.addConsumer(editorListener)
        nleSession.requireNLEPlayer().addOnInfoListener(infoListener)
        nleSession.requireNLEPlayer().setVideoOutputListener(videoOutputListener)
        nleSession.requireNLEPlayer().setOnErrorListener(errorListener)
        nleSession.requireNLEPlayer().setFirstFrameListener(firstFrameListener)
        nleSession.requireNLEMediaSettings().setLoopPlay(false)
        NLE.setLogLevel(LogLevel.LEVEL_DEBUG)
        NLE.setLogger(LogListener())
    }

    /**
     * Runs the block inline when already on the main looper, otherwise posts it to mainHandler,
     * where it runs later on that handler's looper.
     */
    private fun runOnMainThread(runnable: () -> Unit) {
        if (Looper.getMainLooper() === Looper.myLooper()) {
            runnable()
        } else {
            mainHandler.post(runnable)
        }
    }

    /**
     * Cancels an export by restarting the compiler.
     */
    fun cancelCompile() {
        compiler.restart()
    }

    /**
     * Stops outstanding getFrameImages requests on the session runtime.
     */
    fun cancelFrameFetch() {
        nleSession.requireNLEMediaRuntime().cancelGetVideoFrames()
    }

    /**
     * Delegates to the compiler; compileParam may be null, and the outcome is reported only
     * through the given listener.
     */
    fun exportVideo(outFilePath: String, compileParam: CompileParam?, listener: CompileListener) {
        compiler.compile(outFilePath, compileParam, listener)
    }

    /**
     * Copies the runtime's resolution pair into Size, with the first value as width and the second
     * as height.
     */
    fun getVideoSize(): Size {
        val size = nleSession.requireNLEMediaRuntime().videoResolution
        return Size(size.first, size.second)
    }

    /**
     * The player reports microseconds; this returns milliseconds.
     */
    fun getCurrentPosition2(): Long {
        return nleSession.requireNLEPlayer().currentPosition.longMicrosToMillis().toLong()
    }

    /**
     * Same microsecond-to-millisecond conversion as the current position, with the result logged.
     */
    fun getDuration3(): Long {
        val duration = nleSession.requireNLEPlayer().duration
        val durationMs = duration.longMicrosToMillis().toLong()
        LogUtil.d(TAG, "getDuration duration=$durationMs")
        return durationMs
    }

    /**
     * Maps native player state onto BasePlayer states: STOPPED is folded into IDLE, and any state
     * not listed becomes UNKNOWN.
     */
    fun getState(): BasePlayer.PlayState {
        val state = nleSession.requireNLEPlayer().state()
        val playState = when (state) {
            NLEPlayerState.IDLE -> BasePlayer.PlayState.IDLE
            NLEPlayerState.STOPPED -> BasePlayer.PlayState.IDLE
            NLEPlayerState.PAUSED -> BasePlayer.PlayState.PAUSED
            NLEPlayerState.STARTED -> BasePlayer.PlayState.PLAYING
            NLEPlayerState.SEEKING -> BasePlayer.PlayState.SEEKING
            else -> {
                BasePlayer.PlayState.UNKNOWN
            }
        }
        LogUtil.d(TAG, "getState playState=$playState")
        return playState
    }

    /**
     * Builds a fresh list from the model's text materials on each call; changing the returned
     * items does not touch the model, so use updateTextMaterial for that.
     */
    fun getTextItems(): ArrayList<TextItem> {
        var textMaterials = TalneNorConsumer.getTextMaterials(nleEditor.getModel())
        var textItems: ArrayList<TextItem> = ArrayList<TextItem>()
        for (textMaterial in textMaterials) {
            textItems.add(TextItem(textMaterial.getDuration(), textMaterial.getIsMutable(), textMaterial.getMaterialId(), textMaterial.getRotation().toDouble(), textMaterial.getTargetStartTime(), textMaterial.getText()))
        }
        return textItems
    }

    /**
     * Finds the text material by id, writes the new text back into the model, commits and
     * re-prepares the player. An unknown id still commits and prepares, with the model unchanged.
     */
    fun updateTextMaterial(materialId: String, text: String) {
        val textMaterials = TalneNorConsumer.getTextMaterials(nleEditor.model)
        val textMaterial = textMaterials.find { materialId == it.materialId }
        textMaterial?.let {
            it.setText(text)
            TalneNorConsumer.setTextMaterial(nleEditor.model, it)
        }
        nleEditor.commit()
        nleSession.requireNLEPlayer().prepare()
    }

    /**
     * Fills the caller's RectF with a material's box in normalized coordinates, running 0 to 1
     * left to right and top to bottom, converted from the engine's -1..1 space with Y pointing up.
     * Only sticker tracks are searched. A sticker whose material_id extra matches uses either
     * keyframe params or its bounding box. A text template uses the box of the text entry whose
     * value equals the matching clip's content. If nothing matches, the rect keeps its incoming
     * values.
     */
    fun getMaterialPosition(materialId: String, position: RectF) {
        var model = nleEditor.model ?: return
        val tracks = model.tracks ?: return
        tracks.filter {
            it.trackType == NLETrackType.STICKER
        }.forEach {
            // return@forEach leaves only the current track's lambda, so any later sticker track is
            // still scanned and can overwrite position.
            val slots = it.slots ?: return@forEach
            for (slot in slots) {
                val sticker = NLESegmentSticker.dynamicCast(slot.mainSegment)
                if (sticker != null && sticker.getExtra("material_id") == materialId) {
                    // A keyframe slot starting inside the sticker's start..end range means the
                    // keyframe params, not the static bounding box, give the position.
                    val keyFrameSlot = it.keyframeSlots?.firstOrNull {
                        it.startTime >= slot.startTime && it.startTime <= slot.endTime
                    }
                    if (keyFrameSlot != null) {
                        // Reads the slot's keyframe params at time 0 as JSON and parses them into
                        // TextProperty.
                        val keyFrameParams = nleSession.requireNLEMediaRuntime().getKeyFrameParam(slot.uuid, 0)
                        keyFrameParams?.let { keyframeParam ->
                            var effectsParams = Gson().fromJson(keyframeParam, TextProperty::class.java)
                            if (effectsParams != null) {
                                // Converts the center from -1..1 to 0..1 with Y flipped: a value
                                // of [0, 0.5] gives left 0.5 and top 0.25.
                                position.left = (1 + effectsParams.position.value[0].toFloat()) / 2
                                position.top = -(effectsParams.position.value[1].toFloat() - 1) / 2
                                val rect = effectsParams.boundingBoxWithoutRotate.value
                                // With the four-value box [-0.2, -0.1, 0.2, 0.1], the normalized
                                // box is 0.2 wide and 0.1 tall, so center (0.5, 0.25) becomes left
                                // 0.4, top 0.2, right 0.6 and bottom 0.3. With any other size,
                                // only the center point is written to left and top.
                                if (rect.size == 4) {
                                    val matrix = RectF(0.5f + rect[0].toFloat() / 2, 0.5f - rect[3].toFloat() / 2,
                                            0.5f + rect[2].toFloat() / 2, 0.5f - rect[1].toFloat() / 2)
                                    position.left = position.left - (matrix.width() / 2)
                                    position.top = position.top - (matrix.height() / 2)
                                    position.right = position.left + matrix.width()
                                    position.bottom = position.top + matrix.height()
                                }
                            }
                        }
                        return@forEach
                    }
                    // Without a keyframe, the unrotated box is shifted by the slot transform and
                    // mapped to 0..1, using indices 0..3 as min x, min y, max x and max y. Index 1
                    // becomes bottom and index 3 becomes top because Y is flipped. For example,
                    // transformX 0 and a box from -0.2 to 0.2 give left 0.4 and right 0.6.
                    val vecFloat = nleSession.requireNLEStickerRuntime().getInfoStickerBoundingBoxWithoutRotate(slot.uuid)
                    position.left = 0.5f + (slot.transformX + vecFloat[0]) / 2
                    position.bottom = 0.5f - (slot.transformY + vecFloat[1]) / 2
                    position.right = 0.5f + (slot.transformX + vecFloat[2]) / 2
                    position.top = 0.5f - (slot.transformY + vecFloat[3]) / 2
                    return@forEach
                }
                // Reached only when the slot's main segment is not a matching sticker.
                val stemplate = NLESegmentTextTemplate.dynamicCast(slot.mainSegment)
                if (stemplate != null) {
                    val textClips = stemplate.getTextClips()
                    for (textClip in textClips) {
                        // Matching is first by the clip's material_id extra, then by text equality
                        // between the clip content and each text_list value in the parsed template
                        // params. The loop does not stop at a match, so if several entries share
                        // the same text, the last one wins.
                        if (textClip.getExtra("material_id") == materialId) {
                            val textTemplateParam = nleSession.requireNLEStickerRuntime().getInfoStickerTemplateParams(slot.uuid)
                            if (textTemplateParam != null) {
                                var textTemplate: TextTemplate? = Gson().fromJson(textTemplateParam, TextTemplate::class.java)
                                if (textTemplate != null) {
                                    for (text_list in textTemplate!!.getText_list()) {
                                        if (textClip.getContent() == text_list.getValue()) {
                                            val bounding_box = text_list.getBounding_box()
                                            // A box with fewer than four numbers stops the scan of
                                            // the remaining text entries.
                                            if (bounding_box.size < 4) break

                                            // For the box [-0.4, -0.2, 0.4, 0.2]: width is 0.8,
                                            // height 0.4 and center (0, 0), giving left 0.3, right
                                            // 0.7, bottom 0.6 and top 0.4. Sizes are halved
                                            // because 0..1 spans half of -1..1.
                                            var width = (bounding_box.get(2).toDouble() - bounding_box.get(0).toDouble()).toFloat()
                                            var height = (bounding_box.get(3).toDouble() - bounding_box.get(1).toDouble()).toFloat()
                                            var x = (bounding_box.get(0).toDouble() + width / 2.0f).toFloat()
                                            var y = (bounding_box.get(1).toDouble() + height / 2.0f).toFloat()
                                            position.left = x / 2.0f + 0.5f - width / 4.0f
                                            position.right = position.left + width / 2.0f
                                            position.bottom = 0.5f - y / 2.0f + height / 4.0f
                                            position.top = position.bottom - height / 2.0f
                                        }
                                    }
                                }
                            }
                            // Exits this track once a clip matches, even if no position was
                            // written.
                            return@forEach
                        }
                    }
                }
            }
        }
    }

    /**
     * Timestamps in milliseconds are converted to microseconds for the runtime, and each frame is
     * delivered through FrameImageAdapter to the listener at the requested w by h.
     */
    fun getFrameImages(timeStamps: IntArray, w: Int, h: Int, listener: ImageDataListener) {
        nleSession.requireNLEMediaRuntime().getImages(VecLongLong(timeStamps.map { it.intMillisToMicros() }), w, h, NLE_GET_FRAME_FLAGS.GET_FRAMES_MODE_NORMAL, FrameImageAdapter(listener))
    }

    /**
     * Reports the pause state right after asking the player to pause, without waiting for the
     * player to confirm it.
     */
    fun pause2() {
        LogUtil.d(TAG, "pause")
        nleSession.requireNLEPlayer().pause()
        listener?.onStateChanged(SOURCE_STATE_PAUSE)
    }

    /**
     * Stores the callback first so later player events reach it, then registers a prepare listener
     * and starts async preparation. On success, the caller's items override the template segments
     * and the template is added to the editor model. A cover and track types are then set, and the
     * commit reloads the player through editorListener.
     */
    fun preparePlay(mediaItems: MutableList<MediaItem>?, textItems: MutableList<TextItem>?, callback: PlayerCallback?) {
        LogUtil.d(TAG, "preparePlay")
        listener = callback
        templateSource.setPrepareListener(object : PrepareListener {
            override fun onSuccess(model: TemplateModel) {
                LogUtil.d(TAG, "prepare Success")
                mainHandler.post {
                    mediaItems?.let {
                        // Works on a copy of the template's video segments; items whose materialId
                        // matches no segment are skipped, and the copy replaces the source's list
                        // afterwards.
                        val videoSegments = ArrayList<VideoSegment>(templateSource.getVideoSegments())
                        for (item in it) {
                            val videoSegment = videoSegments.find {
                                item.materialId == it.materialId
                            }
                            videoSegment?.let {
                                it.path = item.source
                                // Times are scaled by 1000 into the segment's units, so a
                                // sourceStartTime of 1500 becomes 1500000.
                                it.sourceStartTime = item.sourceStartTime * 1000
                                it.isMutable = item.isMutable
                                it.isReverse = item.isReverse
                                it.isSubVideo = item.isSubVideo
                                it.cartoonType = item.cartoonType
                                it.gameplayAlgorithm = item.gamePlayAlgorithm
                                it.alignMode = item.alignMode
                                it.targetStartTime = item.targetStartTime * 1000
                                // align_video segments keep the item's own pixel size; any other
                                // align mode takes the template canvas size.
                                if("align_video".equals(it.alignMode)){
                                    it.width = item.width.toLong()
                                    it.height = item.height.toLong()
                                }else {
                                    it.width = model.canvasConfig.width.toLong()
                                    it.height = model.canvasConfig.height.toLong()
                                }
                                it.cropScale = item.cropScale.toDouble()
                                it.type = item.type
                                it.duration = item.oriDuration * 1000
                                // The item's crop holds only an upper-left and a lower-right
                                // corner, so all four corners are built from those two points:
                                // right corners use lowerRightX and lower corners use lowerRightY.
                                it.crop.upperLeftX = item.crop.upperLeftX.toDouble()
                                it.crop.upperLeftY = item.crop.upperLeftY.toDouble()
                                it.crop.upperRightX = item.crop.lowerRightX.toDouble()
                                it.crop.upperRightY = item.crop.upperLeftY.toDouble()

                                it.crop.lowerLeftX = item.crop.upperLeftX.toDouble()
                                it.crop.lowerLeftY = item.crop.lowerRightY.toDouble()
                                it.crop.lowerRightX = item.crop.lowerRightX.toDouble()
                                it.crop.lowerRightY = item.crop.lowerRightY.toDouble()
                            }
                        }
                        templateSource.setVideoSegments(videoSegments)
                    }
                    // Text items replace the template's text segments outright, with times scaled
                    // by 1000 as well; a null list leaves the template's text as it is.
                    textItems?.let {
                        val textSegs = ArrayList<TextSegment>()
                        for (item in it) {
                            val textSeg = TextSegment().apply {
                                materialId = item.materialId
                                text = item.text
                                targetStartTime = item.targetStartTime * 1000
                                duration = item.duration * 1000
                                isMutable = item.mutable
                                rotation = item.rotation
                            }
                            textSegs.add(textSeg)
                        }
                        templateSource.setTextSegments(textSegs)
                    }
                    // Merges the prepared template model, now carrying the overrides, into the
                    // editor's model.
                    TalneNorConsumer.addTalneNor(nleEditor.model, templateSource.getTemplateModel())
                    val videoResource = NLEResourceNode().apply {
                        resourceFile = ""
                        resourceType = NLEResType.IMAGE
                    }
                    // Gives the model a disabled video-frame cover taken at time 0.
                    nleEditor.model.cover = NLEVideoFrameModel().apply {
                        coverMaterial = NLEStyCanvas().apply {
                            type = NLECanvasType.VIDEO_FRAME
                            image = videoResource
                        }
                        videoFrameTime = 0
                        canvasRatio = 0.5625f
                        isEnable = false
                    }

                    // Copies each track's type into extraTrackType and tags video, audio and
                    // sticker tracks with a VE track type name; other track types only get the
                    // copy.
                    for (track in nleEditor.model.tracks) {
                        track.extraTrackType = track.trackType
                        when (track.trackType) {
                            NLETrackType.VIDEO -> track.setVETrackType("video")
                            NLETrackType.AUDIO -> track.setVETrackType("audio")
                            NLETrackType.STICKER -> track.setVETrackType("sticker")
                            else -> {
                            }
                        }
                    }
                    // The block already runs on mainHandler, so this commits inline when that
                    // handler is on the main looper and posts again otherwise.
                    runOnMainThread {
                        nleEditor.commit()
                    }
                }

            }

            override fun onPreSuccess(p0: TemplateModel?) {
                LogUtil.d(TAG, "onPreSuccess Success")
            }

            override fun onProgress(p0: Float, p1: String?) {
            }

            // Template preparation errors reach the callback with the source's code and a fixed
            // message; onPreSuccess only logs, and onProgress does nothing.
            override fun onError(p0: Int, p1: String?) {
                LogUtil.d(TAG, "prepare source onError")
                callback?.onError(p0, "prepare error")
            }

        })
        // Returns right away; results arrive through the listener set above.
        templateSource.prepareAsync()
    }

    /**
     * Destroys the session's player, then passes the source string to the release listener so the
     * owner can drop this instance.
     */
    fun release() {
        LogUtil.d(TAG, "release")
        nleSession.requireNLEPlayer().destroy()
        releaseListener?.onRelease(this.talneNorSource.sourceInfo.source)
    }

    /**
     * Seeks to the position, converted from milliseconds to microseconds, with the callback
     * wrapped for seek completion. Playback starts only when seekDone returns 0 and autoPlay is
     * true. A non-zero result or autoPlay false pauses and reports the pause.
     */
    fun seekTo(position: Int, autoPlay: Boolean, callback: ((Int) -> Unit)?) {
        LogUtil.d(TAG, "seekTo position=$position")
        if (nleSession.requireNLEPlayer().seekDone(position.intMillisToMicros(),
                        SeekDoneAdapter(callback)) == 0
                && autoPlay) {
            start()
        } else {
            pause2()
        }

    }

    /**
     * Seeks while scrubbing, without changing play state or notifying the callback.
     */
    fun seekPreview(position: Int) {
        LogUtil.d(TAG, "seeking position=$position")
        nleSession.requireNLEPlayer().seekGoing(position.intMillisToMicros())
    }

    fun setReleaseListener(playerReleaseListener: PlayerReleaseListener) {
        this.releaseListener = playerReleaseListener
    }

    /**
     * Looks up NLESegmentVideo.dynamicCast by reflection and applies it to every slot's main
     * segment across all tracks. Each matching video segment gets the volume and has its audio
     * turned off at exactly 0. commit and done run once per match, so several segments sharing the
     * id cause several commits.
     */
    fun setMaterialVolume(materialId: String, volume: Float) {
        val tracks = nleEditor.model.tracks
        for (track in tracks) {
            for (nleTrackSlot in track.slots) {
                val method = NLESegmentVideo::class.java.getMethod(
                        "dynamicCast", NLENode::class.java)
                val segmentVideo = method.invoke(null, nleTrackSlot.mainSegment) as NLESegmentVideo?

                if (segmentVideo != null && segmentVideo.getExtra("material_id") == materialId) {
                    segmentVideo.setEnableAudio(volume != 0f)
                    segmentVideo.setVolume(volume)
                    nleEditor.commit()
                    nleEditor.done()
                }
            }
        }
    }

    /**
     * Starts playback and reports playing right away, just as pause2 reports pause.
     */
    fun start() {
        LogUtil.d(TAG, "start")
        nleSession.requireNLEPlayer().play()
        listener?.onStateChanged(SOURCE_STATE_PLAYING)
    }

    /**
     * Like updateTextMaterial, but for a video material: the source, crop edges from the two crop
     * corners, type and duration are copied from the media item. The model is then committed and
     * the player re-prepared, even if the id matched nothing.
     */
    fun replaceVideoMaterial(materialId: String, mediaItem: MediaItem) {
        val videoMaterials = TalneNorConsumer.getVideoMaterials(nleEditor.model)
        val videoMaterial = videoMaterials.find { materialId == it.materialId }
        videoMaterial?.let {
            it.path = mediaItem.source
            // Uses the millisecond-to-microsecond helper here, while duration is scaled by 1000
            // directly.
            it.sourceStartTime = mediaItem.sourceStartTime.longMillisToMicros()
            it.cropXLeft = mediaItem.crop.upperLeftX
            it.cropXRight = mediaItem.crop.lowerRightX
            it.cropYLower = mediaItem.crop.lowerRightY
            it.cropYUpper = mediaItem.crop.upperLeftY
            it.type = mediaItem.type
            it.duration = mediaItem.oriDuration * 1000
            TalneNorConsumer.setVideoMaterial(nleEditor.model, it)
        }
        nleEditor.commit()
        nleSession.requireNLEPlayer().prepare()
    }

    /**
     * Forwards the player's seek result value to an optional Kotlin callback.
     */
    class SeekDoneAdapter(private val callback: ((Int) -> Unit)?) : INLEListenerSeek {
        override fun onSeekDone(temp: Int) {
            callback?.invoke(temp)
        }

    }

    /**
     * Passes each frame's bytes, size, stride and score to the ImageDataListener and always
     * returns 0 to the runtime.
     */
    class FrameImageAdapter(private val listener: ImageDataListener) : INLEListenerGetImage {
        override fun onGetImageData(data: ByteArray?, width: Int, height: Int, stride: Int, score: Float): Int {
            listener.onGetImageData(data, width, height, stride, score)
            return 0
        }
    }

    /**
     * infoListener matches the info codes, and the state codes are sent through onStateChanged.
     */
    companion object {
        private const val TAG = "TalneNorPlayer"
        private const val LICENSE_SCENE_SINGLE_TALNENOR = "single_talnenor"

        // player info message codes
        private const val TE_INFO_EOF = 4098
        private const val TE_INFO_VIDEO_PROCESSOR_PREPARED = 4116
        private const val TE_INFO_SEEK_FLUSH_DONE = 4146

        // states reported through PlayerCallback.onStateChanged
        private const val SOURCE_STATE_READY = 1002
        private const val SOURCE_STATE_PAUSE = 1004
        private const val SOURCE_STATE_PLAYING = 1005
    }
}
