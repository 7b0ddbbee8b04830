/*
 * Classifies an NLEModel by its first enabled main track, and NleEditorController uses the result
 * to choose an editor initializer.
 */
package app.editor.init

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegment
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackAlgorithm
import com.bytedance.ies.nle.editor_jni.NLETrackMV
import com.talnenor.ies.nlemediajava.Scene

object SceneDetector {
    @JvmStatic
    fun detectScene(nleModel: NLEModel): Scene {
        // The checks run in order: MV track, then algorithm track, then a video segment with a
        // canvas style in slot 0. Anything else, including no enabled main track, is DEFAULT.
        val mainTrack = nleModel.tracks.firstOrNull { it.mainTrack && it.enable }
        if (NLETrackMV.dynamicCast(mainTrack) != null) {
            return Scene.MV
        } else if (NLETrackAlgorithm.dynamicCast(mainTrack) != null) {
            return Scene.ALGORITHM
        } else {
            val mainVideo: NLESegment? = mainTrack?.getSlotByIndex(0)?.mainSegment
            val segmentVideo = NLESegmentVideo.dynamicCast(mainVideo)
            if (segmentVideo != null && segmentVideo.canvasStyle != null) {
                return Scene.CANVAS
            }
        }

        return Scene.DEFAULT
    }

    @JvmStatic
    fun isCanvasScene(nleModel: NLEModel): Boolean {
        val mainTrack = nleModel.tracks.firstOrNull { it.mainTrack && it.enable }
        val mainVideo: NLESegment? = mainTrack?.getSlotByIndex(0)?.mainSegment
        val segmentVideo = NLESegmentVideo.dynamicCast(mainVideo)
        return segmentVideo?.canvasStyle?.getExtra("IS_SCENE_CANVAS_DMT") == "true"
    }
}
