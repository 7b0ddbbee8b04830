/*
 * Runs the collapse step for a navigation target. Collapsing clips clears the clip selection on
 * the main dispatcher, collapsing text starts editor playback, and any other target does nothing.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.ClassicEditorNavigation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CollapseAction(
    private val type: ClassicEditorNavigation,
    private val model: ClassicEditorViewModel,
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (type) {
            is ClassicEditorNavigation.Clips -> {
                // The selection clear and its view event are switched to the main dispatcher.
                withContext(Dispatchers.Main) {
                    CollapseClearOverlayAction(model).invoke()
                }
            }
            is ClassicEditorNavigation.Text -> {
                model.startEditorPlayback()
            }
            else -> {
                // do nothing
            }
        }
    }
}
