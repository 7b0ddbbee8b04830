/*
 * Defines the contract for initializing a VEEditor from an NLEModel, returning an int status,
 * together with a shared canvas-size helper.
 */
package app.editor.init

import com.bytedance.ies.nle.editor_jni.NLEModel
import com.ss.android.vesdk.VEEditor

interface EditorInitStrategy {
    fun initEditor(veEditor: VEEditor, nleModel: NLEModel): Int

    // 宽固定为 1280，高按画布比例计算
    fun getCanvasSize(canvasRatio: Float): Pair<Int, Int> {
        val width = 1280
        // For a ratio of 16/9 the height is 1280 / 1.777… = 720. A ratio of 0 gives Infinity,
        // which toInt turns into Int.MAX_VALUE.
        val height = (1280 / canvasRatio).toInt()
        return Pair(width, height)
    }
}
