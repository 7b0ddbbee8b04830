/*
 * Applies a Reset edit action through the text manager, suspending until applyAction returns.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction

suspend fun resetText(manager : TextUiStateManager){
    manager.applyAction(TextEditAction.Reset)
}
