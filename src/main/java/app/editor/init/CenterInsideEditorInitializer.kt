/*
 * Initialises the engine in centre-inside mode from the enabled main track. Per-slot paths, clip
 * bounds, speeds, rotations and end transitions are collected into index-aligned arrays. Depending
 * on the clip end times, it then calls either init2 or the shorter init. Afterwards it sets the
 * output size from the canvas ratio and the track duration type.
 */
package app.editor.init

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEEditor
import editor.nle.convert.longMicrosToMillis
import editor.nle.convert.toRotateDegree

/**
 * CenterInside 编辑器初始化策略：
 * 1. scaleMode = SCALE_MODE_CENTER_INSIDE_WITH_2DENGINE
 * 2. 从主轨道收集 videoPaths / startTime / endTime / transitions / speed / rotates
 * 3. 若所有 endTime 都 > 0，走 init2(videoPaths, startTime, endTime, transitions,
 *    audioPaths, audioStart/End, speed, speed, rotates, VIDEO_OUT_RATIO)；
 *    否则 init(videoPaths, transitions, audioPaths, VIDEO_OUT_RATIO)
 *    （audioPaths 按音频轨 slot 数量填空字符串）
 * 4. 根据画布比例 setWidthHeight(w, h)
 * 5. setTrackDurationType(0, 0, 0)
 */
class CenterInsideEditorInitializer : EditorInitStrategy {

    private fun IntArray.isAllPositive(): Boolean = all { it > 0 }

    /**
     * Returns -2 when no enabled main track exists, otherwise the result of init2 or init; the
     * later setup calls run regardless of that result.
     */
    override fun initEditor(veEditor: VEEditor, nleModel: NLEModel): Int {
        veEditor.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_INSIDE_WITH_2DENGINE)
        val mainTrack = nleModel.tracks
            .find { it.mainTrack && it.enable } ?: return -2

        // The arrays are sized by slots but filled by sortedSlots index, so both lists must have
        // the same length.
        val videoPaths = Array(mainTrack.slots.size) { "" }
        val videoStartTimes = IntArray(mainTrack.slots.size)
        val videoEndTimes = IntArray(mainTrack.slots.size)
        val transitionPaths = Array(mainTrack.slots.size) { "" }
        val speeds = FloatArray(mainTrack.slots.size)
        val rotatesDegree = Array(mainTrack.slots.size) { ROTATE_DEGREE.ROTATE_NONE }
        val videoRatio = VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL

        mainTrack.sortedSlots.forEachIndexed { index, slot ->
            val videoSegment = NLESegmentVideo.dynamicCast(slot.mainSegment)
            videoPaths[index] = videoSegment.avFile.resourceFile
            videoStartTimes[index] = videoSegment.timeClipStart.longMicrosToMillis()
            videoEndTimes[index] = videoSegment.timeClipEnd.longMicrosToMillis()
            speeds[index] = videoSegment.absSpeed
            rotatesDegree[index] = slot.rotation.toRotateDegree()
            // A slot without an end transition gets an empty transition path.
            transitionPaths[index] = slot.endTransition?.resource?.resourceFile ?: ""
        }

        // Only the first AUDIO track is used, enabled or not. Its paths, starts and ends are
        // placeholders, empty strings and zeros, one per slot. Without an audio track the arrays
        // are empty.
        val backgroundTrack = nleModel.tracks
            .find { it.getTrackType() == NLETrackType.AUDIO }
        val audioPaths = Array(backgroundTrack?.slots?.size ?: 0) { "" }
        val audioStartTimes = IntArray(audioPaths.size)
        val audioEndTimes = IntArray(audioPaths.size)

        // isAllPositive is true for an empty array, so a main track without slots takes init2.
        // Example: end times [4000, 0] fail the check and take init, which receives no start or
        // end times, speeds or rotations.
        val result = if (videoEndTimes.isAllPositive()) {
            // The same speeds array is passed for two parameters.
            veEditor.init2(
                videoPaths,
                videoStartTimes,
                videoEndTimes,
                transitionPaths,
                audioPaths,
                audioStartTimes,
                audioEndTimes,
                speeds,
                speeds,
                rotatesDegree,
                videoRatio
            )
        } else {
            veEditor.init(videoPaths, transitionPaths, audioPaths, videoRatio)
        }

        val (width, height) = getCanvasSize(nleModel.canvasRatio)
        veEditor.setWidthHeight(width, height)

        veEditor.setTrackDurationType(
            0,
            0,
            0
        )
        return result
    }
}
