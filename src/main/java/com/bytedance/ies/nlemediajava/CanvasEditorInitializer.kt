/*
 * Turns the enabled main track of an NLEModel into the parallel arrays VEEditor.initWithCanvas
 * takes, and initializes the editor in canvas scale mode. applyToEditor fills each array at the
 * sorted slot's index, and computeCanvasSize gives one canvas size that every canvas param shares.
 * The editor's result code is returned unchanged; -1 means there is no enabled main track or no
 * sorted slot list.
 */
package com.bytedance.ies.nlemediajava

import android.graphics.Color
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VECanvasFilterParam
import kotlin.math.abs
import com.bytedance.ies.nlemediajava.TimeConverter

class CanvasEditorInitializer : EditorApplier {

    /**
     * 宽固定为 720，高按画布比例计算，并向下对齐到 16 的倍数
     */
    private fun computeCanvasSize(canvasRatio: Float): Pair<Int, Int> {
        val width = 720
        // Integer division floors the height. Ratio 0.5625 gives 1280, ratio 1.0 gives 720, and
        // ratio 4/3 gives 540, which is then aligned down to 528. A zero ratio divides to
        // infinity, which toInt clamps to Int.MAX_VALUE.
        val height = (width / canvasRatio).toInt() / 16 * 16
        return width to height
    }

    override fun applyToEditor(veEditor: VEEditor, nleModel: NLEModel): Int {
        veEditor.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CANVAS)
        val mainTrack =
            nleModel.tracks.firstOrNull { it.isMainTrack && it.enable } ?: return -1

        val slots = mainTrack.sortedSlots ?: return -1
        Logger.debug("VEEditorInitializerCanvas", "slots.size=${slots.size}")
        val videoPaths = Array(slots.size) { "" }

        // 入出点字段
        val startPositions = IntArray(slots.size)
        val stopPositions = IntArray(slots.size)

        val speeds = FloatArray(slots.size)
        val canvasRatio = nleModel.canvasRatio
        val (canvasWidth, canvasHeight) = computeCanvasSize(canvasRatio)
        // For a slot whose main segment is not a video, the entry here stays null and the other
        // arrays keep an empty path and zero values.
        val canvasFilterParams: Array<VECanvasFilterParam?> = arrayOfNulls(slots.size)

        // Every array is sized from sortedSlots, so a count that disagrees with the unsorted list
        // aborts with an exception instead of a return code.
        if (mainTrack.slots.size != mainTrack.sortedSlots.size) {
            throw RuntimeException("sorted slots is not equals with the origin slots.")
        }

        mainTrack.sortedSlots?.forEachIndexed { index, nleTrackSlot ->
            Logger.debug(
                "VEEditorInitializerCanvas",
                "sortedSlots.size=${mainTrack.sortedSlots.size}"
            )
            val segmentVideo = NLESegmentVideo.dynamicCast(nleTrackSlot.mainSegment)
            if (segmentVideo != null) {
                Logger.debug(
                    "VEEditorInitializerCanvas",
                    "videoPaths.size=${videoPaths.size}, slots.size=${mainTrack.sortedSlots.size}, index=${index}"
                )
                var videoPath = segmentVideo.avFile?.resourceFile ?: ""
                // Reversed segments play from reverseVideoPath in place of the original resource
                // file.
                if (segmentVideo.rewind) {
                    videoPath = segmentVideo.reverseVideoPath
                }
                videoPaths[index] = videoPath

                startPositions[index] =
                    TimeConverter.toMillis(segmentVideo.timeClipStart)
                stopPositions[index] =
                    TimeConverter.toMillis(segmentVideo.timeClipEnd)
                speeds[index] = abs(segmentVideo.speed)

                // Each video slot gets its own black color-source param with radius 10, sized to
                // the shared canvas.
                canvasFilterParams[index] = VECanvasFilterParam().apply {
                    sourceType = VECanvasFilterParam.SourceType.COLOR.ordinal
                    color = Color.parseColor("#000000")
                    radius = 10
                    width = canvasWidth
                    height = canvasHeight
                }
            }
        }

        veEditor.setBackgroundColor(Color.parseColor("#181718"))
        return veEditor.initWithCanvas(
            videoPaths, // 视频列表
            startPositions, // 视频入点
            stopPositions, // 视频出点
            null,
            null,
            null,
            null,
            speeds, // 倍速
            canvasFilterParams, // 画布样式
            VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL, // 输出比例
            VEEditor.VIDEO_GRAVITY.CENTER_IN_PARENT, // 适应方式
            VEEditor.VIDEO_SCALETYPE.CENTER
        )
    }
}
