/*
 * Wraps the chosen font in a ChangeFont action and hands it to the text manager, suspending until
 * applyAction returns.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.domain.entity.editor.Font
import com.ixdenex.android.editor.domainEditor.text.TextEditAction

suspend fun applyFontChange(
    manager : TextUiStateManager,
    font : Font
){
    manager.applyAction(TextEditAction.ChangeFont(font))
}
