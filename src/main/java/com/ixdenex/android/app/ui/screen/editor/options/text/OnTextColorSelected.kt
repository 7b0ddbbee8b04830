/*
 * Handles a text colour pick by closing the text colour dialog and then applying the colour as an
 * edit action. As a (Long)->Unit, it plugs in directly as the colour callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnTextColorSelected(
    val scope : CoroutineScope,
    val textColorDialogOpen : MutableState<Boolean>,
    val manager : TextUiStateManager
):(Long)->Unit{
    fun onTextColorSelected(color : Long){
        // The dialog closes at once, without waiting for the launched colour change.
        setTextColorDialogOpen(textColorDialogOpenState = textColorDialogOpen, open = false)
        scope.launch {
            manager.applyAction(TextEditAction.ChangeTextColor(color))
        }

    }

    override fun invoke(color: Long) {
        onTextColorSelected(color = color)
    }
}
