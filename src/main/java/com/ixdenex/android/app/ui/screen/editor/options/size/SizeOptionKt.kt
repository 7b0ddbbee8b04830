/*
 * Renders the editor panel for choosing the preview's aspect ratio. SizeOption syncs the size
 * manager once, shows SizeList (one SizeItem per Size value) and routes each pick through a
 * coroutine that pauses the preview, changes the ratio and stops the preview. Back and cancel
 * reapply the manager's state and pop the screen. Save re-centers the text overlay and records the
 * click before popping. The remembered job state is shared by these handlers: it holds the most
 * recently launched job, so back can wait for it and cancel can discard it.
 */
package com.ixdenex.android.app.ui.screen.editor.options.size

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.size.Size
import com.ixdenex.android.app.ui.screen.editor.manager.size.SizeUiState
import com.ixdenex.android.app.ui.screen.editor.manager.size.SizeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.util.coroutine.cancelAndNull
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.editor.domainEditor.size.SizeAction
import com.ixdenex.android.editor.domainEditor.text.TextEditAction
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
private fun SizeItem(
    modifier: Modifier = Modifier,
    size: Size,
    isSelected: Boolean = false,
    onClick: (Size) -> Unit
) {
    // The cutter is kept in remember, so the same instance gates every tap on this item across
    // recompositions.
    val multipleEventsCutter = remember { EventCutter.createEventCutter() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        TextButton(
            modifier = Modifier.padding(0.dp),
            contentPadding = PaddingValues(0.dp),
            onClick = { multipleEventsCutter.cut { onClick.invoke(size) } }
        ) {
            Icon(
                modifier = modifier.size(45.dp),
                painter = painterResource(id = size.imageRes),
                contentDescription = null,
                tint = if (isSelected) {
                    colorResource(R.color.ixdenex_red)
                } else {
                    Color.Unspecified
                }
            )
        }
        Text(
            text = size.string,
            fontSize = 10.sp,
            color = if (isSelected) {
                colorResource(R.color.ixdenex_red)
            } else {
                Color.Unspecified
            }
        )
    }
}

@Composable
private fun SizeList(
    modifier: Modifier = Modifier,
    manager: SizeUiStateManager,
    changeAspectRatio: (Size) -> Unit
) {
    // Portrait counts as selected until the manager's flow emits its first state.
    val selectedSize = manager.uiState.collectAsState(initial = SizeUiState(Size.Portrait)).value.selectedSize
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(top = 10.dp)
            .clipToBounds(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items come from Size.values(), so the row follows the enum's declaration order.
        Size.values().forEach { size ->
            val isSelected = selectedSize == size
            SizeItem(size = size, isSelected = isSelected) { newSize ->
                if (selectedSize != size) {
                    changeAspectRatio(newSize)
                }
            }
        }
    }
}

/**
 * Hosts the aspect ratio picker. Its handlers launch work on the caller's scope, not the
 * composition's, so that work keeps running after this screen is popped.
 */
@Composable
fun SizeOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    navController: NavController = rememberNavController(),
    manager: SizeUiStateManager,
    dimensionProvider: PreviewDimensionProvider,
    textUiStateManager: TextUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope
) {
    // The value stays null until the text flow emits, and save skips re-centering while it is
    // null.
    val state = textUiStateManager.textInfoFlow.collectAsState(initial = null)
    val multipleEventsCutter = remember { EventCutter.createEventCutter() }
    // Each new launch overwrites this holder without cancelling the previous job, so only the
    // latest job can be joined or cancelled.
    val job = remember { mutableStateOf<Job?>(null) }

    // Save stays disabled until the manager's state flow reports true.
    val isSaveEnabled by manager.state.collectAsState(false)

    // The Unit key makes this run once each time the panel enters composition. Storing the sync
    // job lets a quick back press wait for it.
    LaunchedEffect(key1 = Unit) {
        job.value = scope.launch {
            manager.trigger(SizeAction.SyncAction)
        }
    }

    // Back joins the pending job instead of dropping it. The reapply therefore runs after any
    // in-flight sync or change, not before it.
    BackHandler {
        scope.launch {
            job.value?.join()
            manager.trigger(SizeAction.ReapplyAction)
            navController.popBackStack()
        }
    }

    BaseColumn(
        modifier = modifier,
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This hint sits above the ratio row.
        Text(
            stringResource(id = R.string.tap_to_select_aspect_ratio),
            modifier = Modifier.padding(top = 10.dp, bottom = 4.dp),
            color = colorResource(id = R.color.dusty_gray),
            fontSize = 12.sp
        )

        SizeList(manager = manager) {
            multipleEventsCutter.cut {
                // The steps run in order: pause playback, apply the new aspect ratio, then stop
                // the preview.
                job.value = scope.launch {
                    previewManager.handleAction(PreviewAction.Pause())
                    manager.trigger(SizeAction.Change(it.aspectRatio))
                    previewManager.handleAction(PreviewAction.Stop)
                }
            }
        }

        CancelSaveButtonsRow(
            modifier = Modifier.navigationBarsSpace(),
            onCancel = {
                scope.launch {
                    // Unlike back, cancel passes the pending job to cancelAndNull rather than
                    // waiting for it, then reapplies the state.
                    job.cancelAndNull()
                    manager.trigger(SizeAction.ReapplyAction)
                    navController.popBackStack()
                }
            },
            enableSave = isSaveEnabled,
            onSave = {
                scope.launch {
                    // Re-center the text overlay in the resized preview
                    state.value?.let { textInfo ->
                        textUiStateManager.applyAction(
                            TextEditAction.Move(
                                textInfo = textInfo.copy(
                                    positionInfo = textInfo.positionInfo.copy(
                                        posX = dimensionProvider.matchedDimension.width / 2.0F,
                                        posY = dimensionProvider.matchedDimension.height / 2.0F,
                                        scale = 1.0F,
                                        rotation = 0.0F
                                    )
                                )
                            )
                        )
                    }
                    // Tracking and navigation run even when there was no text info to re-center.
                    // The move above places the overlay at the center of the matched preview
                    // dimension. For example, a 1080 by 1920 match gives posX 540 and posY 960.
                    // The move also resets the overlay to scale 1 and rotation 0.
                    manager.trackSizeClicked()
                    navController.popBackStack()
                }
            }
        )
    }
}
