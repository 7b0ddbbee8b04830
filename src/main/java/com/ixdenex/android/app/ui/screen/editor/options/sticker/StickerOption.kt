/*
 * Composable panel for the sticker editing step that shows the chosen sticker's local image and
 * offers cancel and save. It reads two flows from the sticker manager: one for UI state and one
 * for whether saving is allowed. Each way out sends one StickerAction to the manager inside a
 * coroutine and only then pops the back stack. Cancelling a new sticker, by button or by system
 * back, goes through a removal dialog instead. That dialog's open flag is local remembered state
 * shared by the back handler, the cancel button and the dialog.
 */
package com.ixdenex.android.app.ui.screen.editor.options.sticker

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerAction
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.editor.options.shared.RemoveConfirmationDialog
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun StickerOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavController = rememberNavController(),
    stickerManager: StickerUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope = rememberCoroutineScope()
) {
    // The initial value is null until the flow emits, so every read uses safe calls. While null,
    // the isNewSticker check is false and no image is drawn.
    val state = stickerManager.uiState.collectAsState(null)
    // Starts as false, so Save stays disabled until the manager's flow emits true.
    val saveEnabledState = stickerManager.state.collectAsState(false)
    // Remembered so the flag survives recomposition; it is the only switch that shows or hides the
    // dialog.
    val openRemoveStickerDialog = remember {
        mutableStateOf(false)
    }
    // A newly added sticker asks for confirmation instead of leaving right away
    BackHandler {
        if (state.value?.isNewSticker == true) {
            openRemoveStickerDialog.value = true
        } else {
            // Reset is sent before popBackStack in the same coroutine, so the manager receives it
            // before the screen is removed.
            scope.launch {
                stickerManager.trigger(StickerAction.Reset)
                navController.popBackStack()
            }
        }
    }
    BaseColumn(
        modifier = modifier,
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.tap_to_sticker_instruction),
            modifier = Modifier.padding(5.dp),
            color = colorResource(id = R.color.dusty_gray),
            fontSize = 12.sp
        )
        // The image model can still be null when the sticker or its asset info is missing.
        state.value?.let {
            AsyncImage(
                model = it.sticker?.assetInfo?.localCopyFilePath,
                contentDescription = "selected sticker",
                modifier = Modifier
                    .size(45.dp)
                    .clip(CircleShape)
                    .border(
                        2.dp,
                        colorResource(id = R.color.ixdenex_red),
                        CircleShape
                    )
            )
        }
        CancelSaveButtonsRow(
            modifier = Modifier.navigationBarsSpace(),
            onCancel = {
                scope.launch {
                    // This branch mirrors the back handler, so both exits must be changed together
                    // to stay consistent.
                    if (state.value?.isNewSticker == true) {
                        openRemoveStickerDialog.value = true
                    } else {
                        stickerManager.trigger(StickerAction.Reset)
                        navController.popBackStack()
                    }
                }
            },
            enableSave = saveEnabledState.value,
            onSave = {
                scope.launch {
                    // Select is the only action that commits the sticker, and it can only be
                    // reached while enableSave is true.
                    stickerManager.trigger(StickerAction.Select)
                    navController.popBackStack()
                }
            }
        )
        RemoveConfirmationDialog(
            title = stringResource(R.string.title_remove_sticker),
            message = stringResource(R.string.message_remove_sticker_from_video),
            previewUiStateManager = previewManager,
            open = openRemoveStickerDialog.value,
            onDismiss = {
                openRemoveStickerDialog.value = false
            },
            onPrimaryClick = {
                scope.launch {
                    // Confirming sends Remove rather than Reset and closes the dialog before
                    // leaving. Dismissing only closes the dialog, sends nothing and keeps the
                    // panel open.
                    stickerManager.trigger(StickerAction.Remove)
                    openRemoveStickerDialog.value = false
                    navController.popBackStack()
                }
            }
        )
    }
}
