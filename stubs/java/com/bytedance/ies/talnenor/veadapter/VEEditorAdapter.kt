// Stand-in for the template engine's renderer (veadapter VEEditorAdapter, the VE editor behind the native template
// player): not served by any registry, and the renderer is not rebuilt. It keeps what it is given (data source, canvas,
// surface, listeners, redraw bitmap); every call that needs the renderer answers NO_RENDERER and renders nothing.
package com.bytedance.ies.talnenor.veadapter

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.Surface
import com.bytedance.ies.talnenor.util.Size
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEListener
import com.ss.android.vesdk.clipparam.VEClipVideoFileInfoParam
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds what callers hand it and derives two sizes from it. setDataSource(null) answers
 * NO_RENDERER and keeps the earlier data; otherwise canvasSize takes the first canvas param's
 * width and height, or -1 by -1 when there is none, and changeCanvas overwrites it later. initSize
 * keeps the first surface size whose width is 0 or more, and later sizes are ignored. The other
 * calls change nothing here and answer NO_RENDERER, null, false or nothing.
 */
class VEEditorAdapter {

    companion object {
        /** The result of every call that needs the (absent) renderer. */
        const val NO_RENDERER = -1
    }

    var reDrawBmp: Bitmap? = null
    private var previewSurfaceBitmap: Bitmap? = null
    private var surfaceReDraw = false
    private var surface: Surface? = null
    private var videoData: VideoData? = null
    private var firstFrameListener: TemplatePlayerFirstFrameListener? = null
    private var seekCommandFlushedListener: ISeekCommandFlushedListener? = null
    private val keyframeListeners = CopyOnWriteArrayList<KeyframeListener>()

    /** The canvas as first configured by the data source, as changed since, and the surface size. */
    val configCanvasSize: Size
        get() = videoData?.veCanvasFilterParams?.firstOrNull()?.let { Size(it.width, it.height) } ?: Size(-1, -1)
    var initSize: Size = Size(-1, -1)
        private set
    var canvasSize: Size = Size(-1, -1)
        private set

    /** No frame is ever rendered, so there is no displayed image. */
    val currDisplayImage: Bitmap? get() = null

    fun setDataSource(data: VideoData?): Int {
        if (data == null) return NO_RENDERER
        videoData = data
        canvasSize = configCanvasSize
        return 0
    }

    fun prepare(): Int = NO_RENDERER

    fun changeCanvas(width: Int, height: Int): Int {
        canvasSize = Size(width, height)
        return 0
    }

    fun onSurfaceCreated(surface: Surface?) { this.surface = surface }
    fun onSurfaceChanged(width: Int, height: Int) { if (initSize.width < 0) initSize = Size(width, height) }
    fun onSurfaceDestroyed() { surface = null }
    fun setPreviewSurfaceBitmap(bmp: Bitmap?) { previewSurfaceBitmap = bmp }
    fun setSurfaceReDraw(isNeedRedraw: Boolean) { surfaceReDraw = isNeedRedraw }
    fun setFirstFrameListener(listener: TemplatePlayerFirstFrameListener?) { firstFrameListener = listener }
    fun setSeekCommandFlushedListener(listener: ISeekCommandFlushedListener?) { seekCommandFlushedListener = listener }
    fun addKeyframeListener(listener: KeyframeListener?): Boolean = listener != null && keyframeListeners.add(listener)
    fun removeKeyframeListener(listener: KeyframeListener?): Boolean = keyframeListeners.remove(listener)

    /** No keyframe is held without the renderer: the state comes back with no params. */
    fun getSegmentKeyframe(segmentId: String?, type: KeyframeType?, curIndex: Int): KeyframeProperties =
        KeyframeProperties(curIndex, segmentId ?: "", type ?: KeyframeType.VIDEO)

    // Frames and images: none without the renderer.
    fun getSpecificImage(timestamp: Int, width: Int, height: Int, listener: (Bitmap) -> Unit) {}
    fun getSingleTrackProcessedImageForChroma(timelineTime: Int, itemBtTime: Int, url: String?): Bitmap? = null
    fun getCurrDecodeImage(segmentId: String?): Bitmap? = null
    fun getCurrDisplayImage(tag: Int): Bitmap? = null
    fun getImages(timestamps: IntArray?, width: Int, height: Int, flag: VEEditor.GET_FRAMES_FLAGS, listener: VEListener.VEGetImageListener): Int = NO_RENDERER
    fun cancelGetVideoFrames(): Int = NO_RENDERER
    fun cancelCompile() {}
    fun getAllVideoFileInfos(): List<VEClipVideoFileInfoParam>? = null
    fun getFileClipInfo(videoPath: String?, retryCount: Int, format: String?): String? = null
    fun getInfoStickerTemplateParams(stickerSegmentId: String?): String? = null
    fun getInfoStickerBoundingBox(stickerSegmentId: String?, boundingBox: RectF?): Boolean = false
    fun getInfoStickerPosition(stickerSegmentId: String?, position: FloatArray?): Boolean = false

    // Seeking and refreshing.
    fun onGoingSeek(frameIndex: Int): Int = NO_RENDERER
    fun onGoingSeek(frameIndex: Int, x: Float, y: Float): Int = NO_RENDERER
    fun flushSeekCmd(): Int = NO_RENDERER
    fun seekWithResult(timestamp: Int, callback: (bytes: ByteArray?, timestamp: Int, width: Int, height: Int, rotate: Float) -> Unit) {}
    fun seekWithFlag(timestamp: Int, mode: VEEditor.SEEK_MODE?, listener: VEListener.VEEditorSeekListener?): Int = NO_RENDERER
    fun seekDone(targetTime: Int, forceDecoding: Boolean, listener: VEListener.VEEditorSeekListener?): Int = NO_RENDERER
    fun seekDonePlay(targetTime: Int, forceDecoding: Boolean, listener: VEListener.VEEditorSeekListener?): Int = NO_RENDERER
    fun forceRefreshCurrentFrame(): Int = NO_RENDERER
    fun refreshCurrentFrame(): Int = NO_RENDERER
    fun refreshWithCallback(listener: VEListener.VEEditorSeekListener?): Int = NO_RENDERER

    // Editing: every one needs the renderer.
    fun cropVideo(segmentId: String?, cropParams: FloatArray?): Int = NO_RENDERER
    fun enableStickerAnimationPreview(stickerSegmentId: String?, enable: Boolean): Int = NO_RENDERER
    fun lockIndex(materialId: String?): Int = NO_RENDERER
    fun unlockIndex(): Int = NO_RENDERER
    fun startStickerAnimationPreview(startTime: Int, endTime: Int): Int = NO_RENDERER
    fun stopStickerAnimationPreview(): Int = NO_RENDERER
    fun adjustStickerScale(videoSegmentId: String?, scaleFactor: Float): Float = NO_RENDERER.toFloat()
    fun addVideoAtLast(tag: String?, videoPath: String?, playStartTime: Int, playEndTime: Int): Int = NO_RENDERER
    fun copyVideo(segmentId: String?, tag: String?, videoPath: Array<String>?, playStartTimes: IntArray?, playEndTimes: IntArray?): Int = NO_RENDERER
    fun addVideo(videoPath: Array<String>?, tag: String?, videoSegmentIds: Array<String>?, startTimes: IntArray?, endTimes: IntArray?): Int = NO_RENDERER
    fun updateVideoOrder(videoSegIds: Array<String>?, newIdx: IntArray?): Int = NO_RENDERER
    fun removeVideo(segmentId: String?): Int = NO_RENDERER
    fun deleteInfoSticker(stickerMaterialId: String?): Int = NO_RENDERER
    fun setStickerAnimation(stickerSegmentId: String?, startAnimationName: String?, endAnimationName: String?, necessaryHack: Boolean, startAnimationDuration: Long, endAnimationDuration: Long): Int = NO_RENDERER
    fun filterIndexOfSegment(segmentId: String?, filterName: String?, filterIdx: Int): Int = NO_RENDERER
    fun updateTextSticker(materialId: String?, infoStickerTemplate: String?, necessaryHack: Boolean): Int = NO_RENDERER
    fun setReshape(segmentId: String?, stickerID: String?, param1: Float, param2: Float, callBackType: Int): Int = NO_RENDERER
    fun setBeauty(segmentId: String?, stickerID: String?, param1: Float, callBackType: Int): Int = NO_RENDERER
    fun chroma(segmentId: String?, keyColor: String?, effectKey: String?, strength: Int): Int = NO_RENDERER
    fun removeChromaFilter(segmentId: String?) {}
    fun addAudioFade(audioSegmentId: String?, fadeInTime: Long, fadeOutTime: Long): Int = NO_RENDERER
    fun setKeyframe(segmentId: String?, stickerID: String?, propertyName: String?, startTime: Long, param: String?): Int = NO_RENDERER
    fun setKeyframe(segmentId: String?, timestamp: Long, param: String?): Int = NO_RENDERER
    fun removeKeyframe(segmentId: String?, stickerID: String?, start: Int, end: Int, name: String?): Int = NO_RENDERER
    fun removeKeyframe(segmentId: String?, timestamp: Int, eType: Int, propertyName: String?): Int = NO_RENDERER
    fun removeVideoKeyframe(segmentId: String?, index: Int): Int = NO_RENDERER
    fun setCanvasBackground(segmentId: String?, param: VECanvasFilterParam?): Int = NO_RENDERER
    fun setClipReservePitch(segmentId: String?, which: Int, isPreserve: Boolean): Int = NO_RENDERER
    fun setStable(segmentId: String?, videoPath: String?, recorderId: String?, inputStartTime: Int, inputEndTime: Int) {}
    fun setInfoStickerCallSync(isCallSync: Boolean): Int = NO_RENDERER
    fun setVideoAnim(segmentId: String?, videoAnim: String?, videoAnimStart: Long, duration: Long): Int = NO_RENDERER
    fun addInfoEffect(tagName: String?, specialEffectPath: String?, start: Long, duration: Long, name: String?, needHack: Boolean, errCode: Int): Int = NO_RENDERER
    fun layoutInfoSticker(materialId: String?, rotation: Float, transX: Float, transY: Float, scale: Float, startTime: Int): Int = NO_RENDERER
    fun setInfoStickerTime(stickerSegmentId: String?, start: Int, duration: Int): Int = NO_RENDERER
    fun updateVideoMask(segmentId: String?, name: String?, path: String?, inverseProjection: Int): Int = NO_RENDERER
    fun addSubVideo(
        materialId: String?, category: String?, path: String?, blendModePath: String?, layerIndex: Int,
        startRangeTime: Int, endRangeTime: Int, startSourceTime: Int, endSourceTime: Int, alpha: Float, degree: Float,
        scaleFactor: Float, transX: Float, transY: Float, mirror: Int, animPath: String?, animStartTime: Int, animEndTime: Int
    ): Int = NO_RENDERER
    fun removeSubVideo(materialId: String?): Int = NO_RENDERER
    fun moveSubVideo(materialId: String?, index: Int): Int = NO_RENDERER
    fun setSubVideoLayer(materialId: String?, index: Int): Int = NO_RENDERER
    fun adjustVolume(materialId: String?, what: Int, args: Float): Int = NO_RENDERER
    fun adjustVideo(videoMaterialId: String?, imageMode: Int, orientation: Int, alpha: Float, manualCrop: Boolean, cropRatio: FloatArray?, cropRegion: FloatArray?): Int = NO_RENDERER
    fun setBackgroundColor(rgb: Int): Int = NO_RENDERER
    fun setEditorUsageType(usageType: String?): Int = NO_RENDERER
    fun setFilter(segmentId: String?, stickerID: String?, intensity: Float, callBackType: Int): Int = NO_RENDERER
    fun addTextTemplate(segmentId: String?, stickerID: String?, path: String?): Int = NO_RENDERER
    fun setTextTemplateParams(templateTextId: String?, textTemplateParams: String?, needHack: Boolean): Int = NO_RENDERER
    fun updateAmazingAdjustTime(segmentId: String?, stickerID: String?, filterTag: Array<String>?, timeStart: Int, timeEnd: Int): Int = NO_RENDERER
    fun updateEffectTime(segmentId: String?, index: Int, start: Int): Int = NO_RENDERER
    fun updateVideoPath(segmentId: String?, stickerID: String?): Int = NO_RENDERER
    fun updateAudioPath(segmentId: String?, stickerID: String?): Int = NO_RENDERER
    fun replaceVideoIndex(segmentId: String?, stickerID: String?, startTime: Int, endTime: Int, speed: Float): Int = NO_RENDERER
    fun setTransition(segmentId: String?, stickerID: String?, duration: Int, transitionType: Int): Int = NO_RENDERER
    fun changeVoice(segmentId: String?, voiceName: String?, index: Int): Int = NO_RENDERER
    fun setTrackFilterEnable(trackIndex: Int, enable: Boolean, needRefresh: Boolean): Int = NO_RENDERER
    fun updateVideoTransform(segmentId: String?, scale: Float, centerX: Float, centerY: Float, rotation: Float, alpha: Float, flip: Boolean, mask: String?): Int = NO_RENDERER
    fun updateVideoSize(segmentId: String?, width: Int, height: Int, leftTopX: Float, leftTopY: Float, scale: Float, fill: Boolean): Int = NO_RENDERER
    fun updateVideoTimeClip(segmentId: String?, start: Int, duration: Int, speed: Double): Int = NO_RENDERER
    fun addTextSticker(
        tagName: String?, path: String?, startTime: Long, duration: Long, layerIndex: Long, centerX: Float, centerY: Float,
        isAsync: Boolean, isGroup: Boolean, scaleX: Float, scaleY: Float, shiftTime: Long
    ): Int = NO_RENDERER
    fun adjustInfoSticker(
        stickerSegmentId: String?, centerX: Float, centerY: Float, scale: Float, rotation: Float, layerIndex: Int, alpha: Float,
        startTime: Int, duration: Int, flipX: Boolean, flipY: Boolean, visible: Boolean, needHack: Boolean
    ): Int = NO_RENDERER
    fun addInfoSticker(
        tagName: String?, infoStickerID: String?, jsonFile: String?, centerX: Float, centerY: Float, start: Long, duration: Long,
        scaleX: Float, scaleY: Float, isAsync: Boolean, isGroup: Boolean, layerIndex: Int, shiftTime: Long
    ): Int = NO_RENDERER
    fun addAudioTrack(tagName: String?, audioPath: String?, audioId: String?, timelineStartTime: Int, startTime: Int, duration: Int, volume: Float, loop: Boolean): Int = NO_RENDERER
    fun addAudioTrack(tagName: String?, audioPath: String?, timelineStartTime: Int, startTime: Int, duration: Int, trackIndex: Int): Int = NO_RENDERER
    fun updateAudioTrack(segmentId: String?, inSourceTime: Int, outSourceTime: Int, inTimelineTime: Int, outTimelineTime: Int, needHack: Boolean): Int = NO_RENDERER
    fun deleteAudioTrack(segmentId: String?): Int = NO_RENDERER
    fun setMiniCanvasDuration(duration: Int, isA: Boolean): Int = NO_RENDERER
    fun addAmazingFilter(segmentId: String?, trackIndex: Int, filterId: String?, filterPath: String?, params: String?, filterName: String?, order: Int, startTime: Long, endTime: Long, paramsType: Int): Int = NO_RENDERER
    fun deleteAmazingFilter(tags: Array<String>?, type: String?, segmentId: String?): Int = NO_RENDERER
    fun deleteAmazingFilter(segmentId: String?, type: String?, tags: Array<String>?): Int = NO_RENDERER
    fun setDisplayState(contentScale: Float, horizontalAnchor: Float, verticalAnchor: Float, displayWidth: Int, displayHeight: Int, stickerKeepBoundary: Int) {}
    fun setDisplayState(contentScale: Float, horizontalAnchor: Float, verticalAnchor: Float, displayWidth: Int, displayHeight: Int) {}
    fun setPictureAdjust(videoMaterialId: String?, adjustName: String?, level: Float, adjustParam: String?, defaultVal: Int): Int = NO_RENDERER
    fun setPictureAdjustBatch(videoMaterialId: String?, adjustName: Array<String>?, level: FloatArray?, adjustParam: Array<String>?, defaultVal: IntArray?): Int = NO_RENDERER
}
