/*
 * Routes touch gestures on the editor preview to either the sticker or the text manager, depending
 * on the tool currently selected in the toolbar. The toolbar state is read on each call to pick a
 * target. findPositionAt records which kind of item was hit in selectedTarget; onTap later reads
 * that value, navigates, and clears it, so a tap only acts on the most recent hit.
 * transformSelection forwards gesture values to the manager for the active tool, and boundingBox
 * switches to that manager's position stream whenever the tool changes. clampOffset keeps drag
 * positions inside the preview's matched dimensions.
 */
package com.ixdenex.android.app.ui.screen.editor.manager.gesture

import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerAction
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.domain.entity.editor.PositionInfo
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import editor.toolbar.EditorTool
import editor.toolbar.EditorToolbarViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import dagger.hilt.android.scopes.ActivityRetainedScoped

@Suppress("NestedBlockDepth")
@ActivityRetainedScoped
class PreviewGestureUiStateManager @Inject constructor(
    private val toolbarUiStateManager: EditorToolbarViewModel,
    private val textUiStateManager: TextUiStateManager,
    private val stickerUiStateManager: StickerUiStateManager,
    private val previewDimensionProvider: PreviewDimensionProvider,
) {
    /**
     * Read afresh on every access, so each decision reflects the toolbar state at the moment of
     * the call rather than a cached copy.
     */
    private val currentTarget: EditorTool
        get() = toolbarUiStateManager.state.value.editorToolbar

    // Follows the position of whatever the active tool is editing
    @OptIn(ExperimentalCoroutinesApi::class)
    val boundingBox = toolbarUiStateManager.state
        .flatMapLatest { state ->
            when (state.editorToolbar) {
                is EditorTool.Stickers -> stickerUiStateManager.uiState.map { it.positionInfo }
                is EditorTool.Text -> textUiStateManager.uiStateFlow.map { it?.positionInfo }
                else -> flow<PositionInfo?> { emit(null) }
            }
        }

    /**
     * Written by findPositionAt and reset to null by onTap. In Editor mode it can name Stickers or
     * Text while currentTarget is still Editor, and onTap uses that difference to decide whether
     * to navigate.
     */
    private var selectedTarget: EditorTool? = null

    /**
     * In Editor mode stickers are hit-tested before text, so a sticker overlapping text wins. In
     * Stickers or Text mode the coordinates are ignored and the currently selected item's position
     * is returned. For other tools, or a miss, the result is null and selectedTarget keeps its
     * previous value.
     */
    fun findPositionAt(posX: Float, posY: Float): PositionInfo? {
        var positionInfo: PositionInfo? = null
        when (currentTarget) {
            EditorTool.Editor -> {
                positionInfo = stickerUiStateManager.findPositionAt(posX, posY)
                if (positionInfo != null) {
                    selectedTarget = EditorTool.Stickers
                }
                if (positionInfo == null) {
                    positionInfo = textUiStateManager.getPositionInfoAt(posX, posY)
                    if (positionInfo != null) {
                        selectedTarget = EditorTool.Text
                    }
                }
            }
            EditorTool.Stickers -> {
                selectedTarget = EditorTool.Stickers
                positionInfo = stickerUiStateManager.selectedSticker?.positionInfo
            }
            EditorTool.Text -> {
                selectedTarget = EditorTool.Text
                positionInfo = textUiStateManager.getCurrentText()?.positionInfo
            }
            else -> {}
        }
        return positionInfo
    }

    /**
     * Depends only on the active tool, not on whether an item is actually selected.
     */
    fun hasActiveSelection(): Boolean {
        return currentTarget == EditorTool.Text || currentTarget == EditorTool.Stickers
    }

    suspend fun transformSelection(
        scale: Float,
        rotation: Float,
        posX: Float,
        posY: Float,
    ): Boolean {
        // Passes back the manager's own result; false when neither editing tool is active.
        return when (currentTarget) {
            EditorTool.Stickers -> stickerUiStateManager.onGesture(scale, rotation, posX, posY)
            EditorTool.Text -> textUiStateManager.onGesture(scale, rotation, posX, posY)
            else -> false
        }
    }

    suspend fun onTap(navController: NavController): Boolean {
        // Returns false only when no hit has been recorded since the last tap; every other path
        // clears the selection and returns true.
        val target = selectedTarget ?: return false
        when (target) {
            is EditorTool.Text -> {
                // A text hit made from Editor mode deselects the text and opens the text tool. A
                // tap while already in Text mode opens the edit screen for the current text, if
                // there is one.
                if (currentTarget != target) {
                    textUiStateManager.applyAction(TextEditAction.Deselect)
                    navigateTo(navController, EditorTool.Text.route)
                } else {
                    val textInfo = textUiStateManager.textInfoFlow
                        .first()
                    if (textInfo != null) {
                        navigateTo(navController, EditorTool.AddText.routeFor(textInfo))
                    }
                }
                selectedTarget = null
                return true
            }
            is EditorTool.Stickers -> {
                // A sticker tap while already in Stickers mode navigates nowhere but still clears
                // the selection below.
                if (currentTarget != target) {
                    stickerUiStateManager.trigger(StickerAction.Release)
                    navigateTo(navController, EditorTool.Stickers.route)
                    selectedTarget = null
                    return true
                }
            }
            else -> {}
        }
        selectedTarget = null
        return true
    }

    /**
     * A selected sticker gives Disabled and a selected text gives Enabled. With no selected item,
     * or any other tool, the result is null.
     */
    fun getSelectionAction(): GestureAction? {
        return when (currentTarget) {
            EditorTool.Stickers -> {
                val sticker = stickerUiStateManager.selectedSticker
                if (sticker != null) {
                    GestureAction.Disabled
                } else {
                    null
                }
            }
            EditorTool.Text -> {
                val text = textUiStateManager.getCurrentText()
                if (text != null) {
                    GestureAction.Enabled
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * NavController.navigate must run on the main thread, and the suspend callers may be on
     * another dispatcher.
     */
    private suspend fun navigateTo(navController: NavController, route: String) {
        withContext(Dispatchers.Main) {
            navController.navigate(route)
        }
    }

    /**
     * Each axis is clamped separately. With a width of 100, dragOffset (90, 10) plus difference
     * (20, -15) becomes (100, 0).
     */
    fun clampOffset(dragOffset: Offset, difference: Offset): Offset {
        return Offset(
            (dragOffset.x + difference.x).coerceIn(0f, previewDimensionProvider.matchedDimension.width),
            (dragOffset.y + difference.y).coerceIn(0f, previewDimensionProvider.matchedDimension.height),
        )
    }
}
