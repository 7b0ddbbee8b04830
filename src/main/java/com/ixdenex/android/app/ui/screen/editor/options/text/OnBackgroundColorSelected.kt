/*
 * Handles a background colour pick by closing the background dialog and then applying the colour
 * as an edit action. Because it is a (Long)->Unit, it can be passed directly as a colour callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnBackgroundColorSelected(
    val scope : CoroutineScope,
    val backgroundDialogOpen : MutableState<Boolean>,
    val manager : TextUiStateManager
):(Long)->Unit{
    fun onBackgroundColorSelected(color : Long){
        // The dialog closes synchronously, before the launched action gets a chance to run.
        setBackgroundDialogOpen(backgroundDialogOpenState = backgroundDialogOpen, open = false)
        scope.launch {
            manager.applyAction(TextEditAction.ChangeBackgroundColor(color))
        }

    }

    override fun invoke(color: Long) {
        onBackgroundColorSelected(color = color)
    }
}
