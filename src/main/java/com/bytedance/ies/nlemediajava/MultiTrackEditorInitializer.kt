/*
 * Builds VEEditor input from the enabled main track and from the first audio track. The main track
 * supplies per-slot trims, speeds, rotations and end transitions, and the audio track supplies
 * files and trims. Arrays are filled by sorted slot index. The call then uses init2 with all trims
 * when every video end time is positive, and otherwise the plain init, which passes only paths. A
 * missing main track returns -2.
 */
package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.vesdk.ROTATE_DEGREE
import com.ss.android.vesdk.VEEditor
import com.bytedance.ies.nlemediajava.TimeConverter

class MultiTrackEditorInitializer : EditorApplier {

    /**
     * Returns true for an empty array, so a main track with no slots takes the init2 path.
     */
    private fun allPositive(trim: IntArray): Boolean =
        trim.all { it > 0 }

    /**
     * NLE 存的是 Float 角度；VE 需要 ROTATE_DEGREE 枚举。
     */
    private fun toRotateDegree(rotate: Float): ROTATE_DEGREE =
        when (rotate) {
            90f -> ROTATE_DEGREE.ROTATE_90
            180f -> ROTATE_DEGREE.ROTATE_180
            270f -> ROTATE_DEGREE.ROTATE_270
            else -> ROTATE_DEGREE.ROTATE_NONE
        }

    override fun applyToEditor(veEditor: VEEditor, nleModel: NLEModel): Int {
        val mainTrack = nleModel.tracks.firstOrNull { it.isMainTrack && it.enable }
            ?: return -2

        // 视频和转场
        var size = mainTrack.slots.size
        val videoPaths = Array(size) { "" }
        val startTimes = IntArray(size)
        val endTimes = IntArray(size)
        val transitionPaths = Array(size) { "" }
        val speeds = FloatArray(size)
        val rotationDegrees = Array(size) { com.ss.android.vesdk.ROTATE_DEGREE.ROTATE_NONE }
        val videoRatio = VEEditor.VIDEO_RATIO.VIDEO_OUT_RATIO_ORIGINAL
        mainTrack.sortedSlots.forEachIndexed { index, nleTrackSlot ->
            val segment = NLESegmentVideo.dynamicCast(nleTrackSlot.mainSegment)
            videoPaths[index] = segment.avFile.resourceFile
            startTimes[index] = TimeConverter.toMillis(segment.timeClipStart)
            endTimes[index] = TimeConverter.toMillis(segment.timeClipEnd)
            speeds[index] = segment.speed
            rotationDegrees[index] = toRotateDegree(nleTrackSlot.rotation)
            // A slot without an end transition contributes an empty path.
            transitionPaths[index] = nleTrackSlot.endTransition?.resource?.resourceFile ?: ""
        }

        // 音频轨
        val audioTrack = nleModel.tracks.firstOrNull { it.trackType == NLETrackType.AUDIO }
        size = audioTrack?.slots?.size ?: 0
        val audioPaths = Array(size) { "" }
        val audioStartTimes = IntArray(size)
        val audioEndTimes = IntArray(size)
        if (audioTrack != null) {
            audioTrack.slots?.forEachIndexed { index, nleTrackSlot ->
                val segment = NLESegmentAudio.dynamicCast(nleTrackSlot.mainSegment)
                audioPaths[index] = segment.avFile.resourceFile
                audioStartTimes[index] = TimeConverter.toMillis(segment.timeClipStart)
                audioEndTimes[index] = TimeConverter.toMillis(segment.timeClipEnd)
            }
        }
        // A single zero or negative end time, as in [3000, 0], drops trims, speeds, rotations and
        // audio times for the whole call.
        return if (allPositive(endTimes)) {
            veEditor.init2(
                videoPaths,
                startTimes,
                endTimes,
                transitionPaths,
                audioPaths,
                audioStartTimes,
                audioEndTimes,
                speeds,
                speeds,
                rotationDegrees,
                videoRatio
            )
        } else {
            veEditor.init(videoPaths, transitionPaths, audioPaths, videoRatio)
        }
    }
}
