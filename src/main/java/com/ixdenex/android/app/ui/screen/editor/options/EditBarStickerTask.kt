/*
 * Suspending task for the edit bar's sticker option that chooses its action from the current
 * sticker state.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import androidx.compose.runtime.State
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerAction
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiState
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import editor.toolbar.EditorTool

class EditBarStickerTask(
    private val stickerUiState: State<StickerUiState?>,
    private val stickerManager: StickerUiStateManager,
    private val navigateToTool: (EditorTool) -> Unit,
) {

    suspend fun execute() {
        val uiState = stickerUiState.value
        // A null state and a state with no sticker are handled the same way, by opening the sheet.
        // Otherwise Release is triggered before the stickers tool opens.
        if (uiState?.sticker == null) {
            navigateToTool(EditorTool.StickersSheet)
        } else {
            stickerManager.trigger(StickerAction.Release)
            navigateToTool(EditorTool.Stickers)
        }
    }
}
