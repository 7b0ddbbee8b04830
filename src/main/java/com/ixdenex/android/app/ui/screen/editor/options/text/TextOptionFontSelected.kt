/*
 * Callable run when a font is picked: it closes the font dialog first, then launches the font
 * change through the manager in the given scope.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.domain.entity.editor.Font
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TextOptionFontSelected(
    private val scope: CoroutineScope,
    private val openFontDialog: MutableState<Boolean>,
    private val manager: TextUiStateManager,
) : (Font) -> Unit {

    override fun invoke(font: Font) {
        onFontSelected(font)
    }

    private fun onFontSelected(font: Font) {
        setFontDialogOpen(fontDialogOpenState = openFontDialog, open = false)
        // The change is launched and not awaited, so the dialog is already closed before the font
        // is applied.
        scope.launch {
            applyFontChange(manager = manager, font = font)
        }
    }
}
