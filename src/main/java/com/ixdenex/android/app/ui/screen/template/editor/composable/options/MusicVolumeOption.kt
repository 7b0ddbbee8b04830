/*
 * Shows a music volume panel: a slider row with an icon and a numeric readout, above cancel and
 * save buttons. The starting volume comes from the manager's clipEditState flow. While the user
 * drags, only a local value changes; a ChangeVolume action is dispatched when the touch is
 * released. Save dispatches Confirm and Cancel dispatches Cancel, and both then leave the screen.
 */
@file:JvmName("MusicVolumeOption")

package com.ixdenex.android.app.ui.screen.template.editor.composable.options

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.editor.ui.Slider
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import template.editor.VolumeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MusicVolumeOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    editClipUiStateManager: EditClipUiStateManager,
    navController: NavController,
    scope: CoroutineScope
) {
    // Pops the back stack inside the given scope; the back handler and save both use it, while
    // cancel pops directly.
    val navigateBack: () -> Unit = {
        scope.launch { navController.popBackStack() }
    }
    // System back only pops the screen and dispatches neither Confirm nor Cancel.
    BackHandler { navigateBack() }

    BaseColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IxdenexVolumeRow(
            modifier = Modifier
                .padding(top = 32.dp),
            manager = editClipUiStateManager,
            scope = scope
        )

        // Confirm or Cancel is dispatched before popping, so the manager receives the action
        // before the screen closes.
        CancelSaveButtonsRow(
            modifier = navigationBarsSpace(modifier),
            onSave = {
                editClipUiStateManager.dispatchTimelineAction(EditClipUiAction.Confirm)
                navigateBack()
            },
            onCancel = {
                editClipUiStateManager.dispatchTimelineAction(EditClipUiAction.Cancel)
                navController.popBackStack()
            }
        )
    }
}

@Composable
private fun IxdenexVolumeRow(
    modifier: Modifier = Modifier,
    manager: EditClipUiStateManager,
    scope: CoroutineScope
) {
    // When state is null, the slider shows 0 and releasing it dispatches nothing, because
    // onVolumeChanged needs a state to copy.
    val state: VolumeState? by manager.clipEditState.collectAsState()

    // Keyed on materialId, so switching to another material re-reads its stored volume. A new
    // volume emitted for the same material does not replace the local value.
    var volume by remember(state?.materialId) {
        mutableStateOf(state?.volume ?: 0f)
    }
    // Updates the local volume and reports the new value to the manager
    val onVolumeChanged: (Int) -> Unit = {
        val newVolume = it.toFloat()
        volume = newVolume
        state?.let { state ->
            manager.dispatchTimelineAction(
                EditClipUiAction.ChangeVolume(
                    state.copy(
                        volume = newVolume
                    )
                )
            )
        }
    }
    // Dragging calls onProgressChanged, which updates only the local volume and readout. Release
    // calls onVolumeChanged. For example, dropping at 42 sets volume to 42f and dispatches
    // ChangeVolume with state.copy(volume = 42f). The progress lambda truncates, so a stored 0.75f
    // shows as 0.
    SliderRow(
        modifier = modifier,
        enabled = true,
        progress = { volume.toInt() },
        maxValue = 100,
        icon = {
            MusicVolumeOptionKt.musicVolumeOptionContent()
        },
        onProgressChanged = { volume = it.toFloat() },
        onStopTrackingTouch = onVolumeChanged,
        scope = scope
    )
}

/**
 * Lays out the icon, then a slider that takes the remaining width through weight(1f), then a fixed
 * 30dp readout.
 */
@Composable
private fun SliderRow(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: () -> Int,
    maxValue: Int = 100,
    icon: @Composable () -> Unit,
    onProgressChanged: (Int) -> Unit,
    onStopTrackingTouch: (Int) -> Unit,
    scope: CoroutineScope
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        icon()
        Slider(
            modifier = Modifier
                .weight(1f),
            progress = progress,
            maxValue = maxValue,
            enabled = enabled,
            scope = scope,
            onStopTrackingTouch = onStopTrackingTouch,
            onProgressChanged = onProgressChanged
        )
        // Calls progress() during composition, so the number follows the same local volume the
        // slider reads.
        Text(
            text = progress().toString(),
            modifier = Modifier
                .width(30.dp),
            color = Color.Black,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }
}
