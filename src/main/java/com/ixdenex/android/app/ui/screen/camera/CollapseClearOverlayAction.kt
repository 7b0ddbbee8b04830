/*
 * Clears the current clip selection and asks the view to hide the pause overlay, doing neither
 * when nothing is selected.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent

internal class CollapseClearOverlayAction(
    private val model: ClassicEditorViewModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        if (model.clipSelection.value != null) {
            model.clipSelection.value = null
            model.viewEventChannel.trySend(ClassicEditorEvent.HidePauseOverlay)
        }
    }
}
