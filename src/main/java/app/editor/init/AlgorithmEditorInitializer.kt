/*
 * Initializes a VEEditor in algorithm mode from the first enabled main track of the model. It
 * passes the resource files of that track's sorted slots and its video ratio to initWithAlgorithm,
 * then sizes the canvas from the model's canvas ratio through getCanvasSize. It returns the
 * engine's result code, or -1 when no algorithm track is found.
 */
package app.editor.init

import android.util.Log
import com.bytedance.ies.nle.editor_jni.NLEModel
import com.bytedance.ies.nle.editor_jni.NLESegmentVideo
import com.bytedance.ies.nle.editor_jni.NLETrackAlgorithm
import com.ss.android.vesdk.VEEditor
import editor.nle.convert.toVideoRatio

/** 算法模式编辑器初始化：从主轨道的媒体列表初始化 */
class AlgorithmEditorInitializer : EditorInitStrategy {

    override fun initEditor(
        veEditor: VEEditor,
        nleModel: NLEModel,
    ): Int {
        veEditor.setScaleMode(VEEditor.SCALE_MODE.SCALE_MODE_CENTER_INSIDE_WITH_2DENGINE)
        // The editor is left unchanged except for the scale mode when the cast yields null,
        // because the method returns -1 before any engine init.
        val algorithm = NLETrackAlgorithm.dynamicCast(
            nleModel.tracks.firstOrNull { it.mainTrack && it.enable }
        ) ?: return -1
        // The paths keep the order of sortedSlots, so the engine receives the clips in that order.
        val inputPath = algorithm.sortedSlots.map {
            NLESegmentVideo.dynamicCast(it.mainSegment).avFile.resourceFile
        }.toTypedArray()
        val res = veEditor.initWithAlgorithm(
            inputPath,
            algorithm.videoRatio.toVideoRatio()
        )
        // The canvas size is applied whatever res reports; res is only logged and returned.
        val (canvasWidth, canvasHeight) = getCanvasSize(nleModel.canvasRatio)
        veEditor.setWidthHeight(canvasWidth, canvasHeight)

        Log.i("AlgorithmVEEditorInit", "init: $res")
        return res
    }
}
