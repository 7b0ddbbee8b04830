/*
 * Exit callback that asks the classic editor view model to release the camera preview.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.app.ui.screen.camera.ClassicEditorViewModel

class ExportIxdenexFragmentExitEditor(
    private val model: ClassicEditorViewModel
) : () -> Unit {
    override fun invoke() {
        model.releaseCameraPreview()
    }
}
