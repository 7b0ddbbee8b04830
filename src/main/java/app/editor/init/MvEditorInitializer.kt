/*
 * Initialises the engine in MV mode. The enabled main track, every AUDIO track and an optional
 * karaoke track feed MvParamsDiffer.buildMvUpdateParams, whose output goes to initMV. The output
 * size is then set from the canvas ratio. The MV background audio is muted when an audio track
 * carries its own MV audio file.
 */
package app.editor.init

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentAudio
import com.bytedance.ies.nle.editor_jni.NLETrackMV
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.ss.android.vesdk.VEEditor
import app.editor.MvParamsDiffer
import editor.nle.convert.TrackAudioChecker

/**
 * MV 编辑器初始化策略：
 * 1. 主轨道转为 NLETrackMV
 * 2. 收集 AUDIO track 和 Karaoke audio track → initMV(params)
 * 3. 画布比例 → setWidthHeight(w, h)
 * 4. 若音频 track 含路径非空的 NORMAL_MV_AUDIO slot，把 MV 背景音轨音量设为 0
 */
class MvEditorInitializer : EditorInitStrategy {

    /**
     * Returns -1 if no enabled main track exists or it does not cast to an MV track; otherwise
     * returns the initMV result.
     */
    override fun initEditor(veEditor: VEEditor, nleModel: NLEModel): Int {
        val mvTrack = NLETrackMV.dynamicCast(
            nleModel.tracks.find { it.mainTrack && it.enable }
        ) ?: return -1

        // Audio tracks are selected by type alone, including disabled ones, while the karaoke
        // track must also be enabled and may be null.
        val audioTracks = nleModel.tracks.filter { it.getTrackType() == NLETrackType.AUDIO }
        val karaokeAudioTrack = nleModel.tracks.find {
            TrackAudioChecker.isAllKaraokeAudio(it) && it.enable
        }
        val result = veEditor.initMV(MvParamsDiffer.buildMvUpdateParams(mvTrack, audioTracks, karaokeAudioTrack))

        val (width, height) = getCanvasSize(nleModel.canvasRatio)
        veEditor.setWidthHeight(width, height)

        // For each audio track holding a NORMAL_MV_AUDIO slot with a non-empty path, volume at the
        // editor's MV background track index is set to 0. A negative index skips the call. The
        // index comes from the editor, so several such tracks repeat the same call.
        for (track in audioTracks) {
            val mvAudioSlot = track.sortedSlots?.find {
                NLESegmentAudio.dynamicCast(it.mainSegment)
                    ?.avFile?.resourceType == NLEResType.NORMAL_MV_AUDIO
            } ?: continue
            val mvAudioPath = NLESegmentAudio.dynamicCast(mvAudioSlot.mainSegment)
                ?.avFile?.resourceFile
            if (mvAudioPath.isNullOrEmpty()) continue

            val track_index = veEditor.mvBackgroundAudioTrackIndex
            if (track_index < 0) continue
            veEditor.setVolume(track_index, 1, 0f)
        }

        return result
    }
}
