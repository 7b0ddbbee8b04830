/*
 * Suspending task that only applies TextEditAction.Deselect through the text manager when it runs.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction

class EditBarTextTask(
    private val textManager: TextUiStateManager
) {

    suspend fun execute() {
        textManager.applyAction(TextEditAction.Deselect)
    }
}
