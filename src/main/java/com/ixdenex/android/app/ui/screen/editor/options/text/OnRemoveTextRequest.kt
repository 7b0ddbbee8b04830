/*
 * Decides what a remove-text request does from the current text state. For new text it opens a
 * confirmation dialog; otherwise it resets the edit and goes back to the editor.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiState
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnRemoveTextRequest(
    val scope : CoroutineScope,
    val state : State<TextUiState?>,
    val manager : TextUiStateManager,
    val navController: NavController,
    val removeTextDialogOpen : MutableState<Boolean>
        ) : ()->Unit {
    fun onRemoveTextRequest(){
        scope.launch {
            // A null state does not count as new, so it takes the reset path.
            if (state.value?.isNewText == true) {
                setRemoveTextDialogOpen(
                    removeTextDialogOpenState = removeTextDialogOpen,
                    open = true
                )
            } else {
                // Reset and the pop run in the same coroutine, so navigation waits for the reset
                // to finish. Passing false keeps the editor route on the stack.
                manager.applyAction(TextEditAction.Reset)
                navController.popBackStack(EditorTool.Editor.route, false)
            }
        }


    }

    override fun invoke() {
        onRemoveTextRequest()
    }
}
