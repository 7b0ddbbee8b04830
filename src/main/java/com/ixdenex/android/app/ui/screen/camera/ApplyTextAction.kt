/*
 * Reverts the editor's text to a given update: a copy of its text info goes to both the video
 * editor and the text flow, and playback is then re-enabled and left paused after a short wait.
 */
package com.ixdenex.android.app.ui.screen.camera

import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextAction
import com.ixdenex.android.app.ui.screen.classicEditor.options.text.TextEditType
import kotlinx.coroutines.delay

internal class ApplyTextAction(
    private val textAction: TextAction,
    private val model: ClassicEditorViewModel,
): suspend () -> Unit {

    override suspend fun invoke() {
        // Only TextAction.Update is handled here; any other subtype makes this cast throw.
        val action = textAction as TextAction.Update
        val textInfo = action.textInfo?.copy()

        model.videoEditor.updateTextInfo(textInfo)
        val currentState = model.textFlow.value
        model.textFlow.value = currentState.update(
            textInfo,
            TextEditType.RevertChanges,
        )

        delay(400L)
        model.setCanPlay(true)
        model.pausePlayback()
    }
}
