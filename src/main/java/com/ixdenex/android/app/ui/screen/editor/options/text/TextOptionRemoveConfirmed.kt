/*
 * Handles a confirmed text removal: it launches the Remove action on the manager, closes the
 * confirmation dialog and returns to the editor route.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import editor.toolbar.EditorTool

class TextOptionRemoveConfirmed(
    private val scope: CoroutineScope,
    private val navController: NavController,
    private val manager: TextUiStateManager,
    private val openRemoveTextDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        onRemoveConfirmed()
    }

    private fun onRemoveConfirmed() {
        scope.launch {
            manager.applyAction(TextEditAction.Remove)
        }
        setRemoveTextDialogOpen(removeTextDialogOpenState = openRemoveTextDialog, open = false)
        // With inclusive false, the editor destination stays and only the screens above it are
        // popped. The launched removal is not awaited, so this navigation can run before the
        // removal finishes.
        navController.popBackStack(EditorTool.Editor.route, false)
    }
}
