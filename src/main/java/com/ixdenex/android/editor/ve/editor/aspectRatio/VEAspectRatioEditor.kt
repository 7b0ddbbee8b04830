/*
 * Sets the editor model's canvas ratio from a Media.AspectRatio on Dispatchers.Default, then
 * commits the edit through the editor core.
 */
package com.ixdenex.android.editor.ve.editor.aspectRatio

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.editor.ve.editor.core.EditorCoreApi
import com.ixdenex.android.editor.ve.extension.commitEdit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VEAspectRatioEditor(
    private val editorCore: EditorCoreApi,
) {
    suspend fun changeAspectRatio(aspectRatio: Media.AspectRatio) = withContext(Dispatchers.Default) {
        // The ratio is width over height, so PORTRAIT gives 9/16 = 0.5625; as an expression the
        // when must cover every enum value to compile.
        editorCore.model.setCanvasRatio(
            when (aspectRatio) {
                Media.AspectRatio.SQUARE -> 1F
                Media.AspectRatio.LANDSCAPE -> 16F / 9F
                Media.AspectRatio.PORTRAIT -> 9F / 16F
            },
        )
        editorCore.nleEditor.commitEdit()
    }
}
