/*
 * Builds the engine's canvas-mode timeline from the model's enabled main track. One pass over the
 * sorted slots fills parallel arrays indexed by slot position: paths, clip bounds, speeds and
 * canvas parameters. These arrays are handed together to initWithCanvas. The colour and HDR filter
 * setup runs afterwards, whatever result the init returned.
 */
package app.editor.init

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VESize
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import editor.nle.convert.NleLogger
import editor.nle.convert.longMicrosToMillis

/**
 * Canvas 编辑器初始化策略
 *
 * 1. setScaleMode(SCALE_MODE_CANVAS)
 * 2. 从主轨道收集 videoPaths / startArray / endArray / absSpeeds
 * 3. 收集图片类型资源的宽高
 * 4. 计算 canvasWidth/Height（由 getCanvasSize 由画布比例决定）
 * 5. 创建纯色 canvasFilterParam，按主轨道顺序赋给每个视频 slot
 * 6. 最终 initWithCanvas(videoPaths, startArray, endArray, null, ...)，随后 initColorAndHDRFilter
 */
class CanvasEditorInitializer : EditorInitStrategy {

    /**
     * Returns the initWithCanvas result, or -1 when there is no enabled main track or its sorted
     * slots are null.
     */
    override fun initEditor(veEditor: VEEditor, nleModel: NLEModel): Int {
        veEditor.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CANVAS)
        val mainTrack = nleModel.tracks.firstOrNull { it.mainTrack && it.enable } ?: return -1
        val slots = mainTrack.sortedSlots ?: return -1
        NleLogger.logDebug("VEEditorInitializerCanvas", "slots.size=${slots.size}")

        // All arrays share the slot index. A slot whose main segment is not a video keeps the
        // defaults: an empty path, zero start and end, zero speed and a fresh default canvas
        // parameter.
        val videoPaths = Array(slots.size) { "" }
        val imgPaths = mutableListOf<VESize>()
        val startTimeArray = IntArray(slots.size)
        val endTimeArray = IntArray(slots.size)
        val rotates = Array(slots.size) { "" }
        val absSpeeds = FloatArray(slots.size)
        val canvasFilterParams = Array(slots.size) { VECanvasFilterParam() }

        val (canvasWidth, canvasHeight) = getCanvasSize(nleModel.canvasRatio)

        // One colour-source parameter sized to the canvas is built once, and the same instance is
        // stored in every video slot, so changing it affects all of them.
        val canvasFilterParam = VECanvasFilterParam().apply {
            sourceType = VECanvasFilterParam.SourceType.COLOR.ordinal
            width = canvasWidth
            height = canvasHeight
        }

        // The arrays are sized from sortedSlots but filled by its index, so a length mismatch with
        // slots throws instead of returning an error code.
        if (mainTrack.slots.size != mainTrack.sortedSlots.size) {
            throw RuntimeException("sorted slots is not equals with the origin slots.")
        }

        mainTrack.sortedSlots?.forEachIndexed { index, slot ->
            NleLogger.logDebug(
                "VEEditorInitializerCanvas",
                "sortedSlots.size=${mainTrack.sortedSlots.size}"
            )
            // Example: with three slots whose second is not a video segment, index 1 stays at its
            // defaults, giving paths [A, "", C] and zero start, end and speed at index 1.
            val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment) ?: return@forEachIndexed
            NleLogger.logDebug(
                "VEEditorInitializerCanvas",
                "videoPaths.size=${videoPaths.size}, " +
                        "slots.size=${mainTrack.sortedSlots.size}, " +
                        "index=$index, path=${videoSegment.avFile?.resourceFile}"
            )
            videoPaths[index] = videoSegment.avFile?.resourceFile ?: ""
            // Raw image resources also record their width and height, falling back to 0 when
            // either is missing.
            if (videoSegment.avFile?.resourceType == NLEResType.IMAGE_RAW) {
                imgPaths.add(VESize(videoSegment.avFile?.width?.toInt() ?: 0, videoSegment.avFile?.height?.toInt() ?: 0))
            }
            startTimeArray[index] = videoSegment.timeClipStart.longMicrosToMillis()
            endTimeArray[index] = videoSegment.timeClipEnd.longMicrosToMillis()
            absSpeeds[index] = videoSegment.absSpeed
            canvasFilterParams[index] = canvasFilterParam
        }

        // The fourth argument is null, rotates holds only empty strings, and the two zero-filled
        // int arrays have one entry per slot.
        val result = veEditor.initWithCanvas(
            videoPaths,
            startTimeArray,
            endTimeArray,
            null,
            rotates,
            IntArray(slots.size),
            IntArray(slots.size),
            absSpeeds,
            canvasFilterParams,
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL,
            VEEditor.VIDEO_GRAVITY.CENTER_IN_PARENT,
            VEEditor.VIDEO_SCALETYPE.CENTER
        )
        // A negative result is only logged; initColorAndHDRFilter still runs and the negative code
        // is returned to the caller.
        if (result < 0) {
            NleLogger.logError(
                "NLEMediaJ",
                "initWithCanvas: fail, result=$result"
            )
        }
        veEditor.initColorAndHDRFilter()
        return result
    }
}
