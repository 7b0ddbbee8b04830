/*
 * Leaves text editing by discarding every text edit and popping back to the editor screen.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnCloseText(
    val scope : CoroutineScope,
    val navController: NavController,
    val manager : TextUiStateManager
) : ()->Unit {
    fun onCloseText(){
        scope.launch {
            manager.applyAction(TextEditAction.RemoveAll)
        }

        // Launch does not block, so this pop can happen before RemoveAll completes; false keeps
        // the editor destination on the stack.
        navController.popBackStack(EditorTool.Editor.route, false)
    }

    override fun invoke() {
        onCloseText()
    }

}
