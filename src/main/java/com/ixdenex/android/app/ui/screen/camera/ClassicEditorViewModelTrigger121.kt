/*
 * A no-argument callback that posts DefaultEvent to the view model's event channel each time it is
 * invoked.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorEvent

private class ClassicEditorViewModelTrigger121(
    private val receiver: ClassicEditorViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.viewEventChannel.post(
            ClassicEditorEvent
                .DefaultEvent
        )
    }
}
