/*
 * Renders the editor's volume panel. It shows a music slider and a video slider above Cancel and
 * Save buttons, and each slider sends its changes to VolumeUiStateManager as VolumeAction
 * dispatches. SaveVolume is dispatched once on entry. Leaving by Cancel or system back dispatches
 * ResetVolume and then pops the back stack, while Save triggers Restore on the music manager and
 * pops. Each slider reads its value back from the manager's uiState flow, so it shows the
 * manager's state rather than keeping its own, and all dispatches run on the CoroutineScope passed
 * in.
 */
package com.ixdenex.android.app.ui.screen.editor.options.music

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.music.MusicUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.volume.VolumeUiState
import com.ixdenex.android.app.ui.screen.editor.manager.volume.VolumeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.editor.ui.Slider
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.component.metrics.events.types.editor.VolumeEvent
import com.ixdenex.android.editor.domainEditor.music.Restore
import com.ixdenex.android.editor.domainEditor.volume.VolumeAction
import analytics.Analytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MusicVolumeOption(
    modifier: Modifier = Modifier,
    contentHeight: Dp = 166.dp,
    musicUiStateManager: MusicUiStateManager,
    volumeManager: VolumeUiStateManager,
    previewManager: PreviewUiStateManager,
    navController: NavController,
    scope: CoroutineScope
) {
    // Shared by Cancel and system back. ResetVolume is dispatched before popBackStack inside one
    // coroutine, so the reset is requested while this destination is still on the stack.
    val navigateBack: () -> Unit = {
        scope.launch {
            volumeManager.dispatchAction(VolumeAction.ResetVolume)
            navController.popBackStack()
        }
    }

    // The initial value is false, so Save stays disabled until the flow emits true.
    val isSaveEnabled by volumeManager.state.collectAsState(initial = false)

    BackHandler { navigateBack() }

    // Keyed on Unit, so SaveVolume is dispatched once when the panel first enters composition, not
    // on each recomposition. The work is launched in the passed scope rather than the effect's
    // own, so leaving composition does not cancel it.
    LaunchedEffect(Unit) {
        scope.launch {
            volumeManager.dispatchAction(VolumeAction.SaveVolume)
        }
    }

    BaseColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentHeight = contentHeight,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SelectedMusicRow(
            modifier = Modifier.padding(top = 8.dp),
            volumeManager = volumeManager,
            previewManager = previewManager,
            scope = scope
        )
        IxdenexVolumeRow(
            modifier = Modifier.padding(top = 8.dp),
            previewManager = previewManager,
            volumeManager = volumeManager,
            scope = scope
        )
        // Both buttons log VolumeEvent.CancelOrSave with the matching selection before they act.
        Controls(
            isSaveEnabled = isSaveEnabled,
            onCancel = {
                Analytics.getEventTrackers().track(
                    VolumeEvent.CancelOrSave(
                        selection = VolumeEvent.SelectionType.Cancel
                    )
                )
                navigateBack()
            },
            onSave = {
                Analytics.getEventTrackers().track(
                    VolumeEvent.CancelOrSave(
                        selection = VolumeEvent.SelectionType.Save
                    )
                )
                scope.launch {
                    // Save never dispatches ResetVolume, so slider changes are kept.
                    // Restore is triggered before the pop, in the same coroutine.
                    musicUiStateManager.trigger(Restore)
                    navController.popBackStack()
                }
            }
        )
    }
}

@Composable
private fun SelectedMusicRow(
    modifier: Modifier = Modifier,
    volumeManager: VolumeUiStateManager,
    previewManager: PreviewUiStateManager,
    scope: CoroutineScope
) {
    // Until the flow emits, a default VolumeUiState is used, so the row starts from that default's
    // selectedMusic and musicVolume.
    val volumeState = volumeManager.uiState.collectAsState(initial = VolumeUiState())
    val selectedMusicNoVolume = volumeState.value.selectedMusic
    // Full opacity only while a track is selected; otherwise it animates to 20%.
    val alpha by animateFloatAsState(
        targetValue = if (selectedMusicNoVolume != null) 1f else 0.2f
    )
    val musicVolume = volumeState.value.musicVolume
    // Recomputed only when the selection or musicVolume changes. The float is truncated, so 57.9
    // shows as 57, and with no track selected the slider shows 0 whatever the stored volume is.
    val progress = remember(selectedMusicNoVolume, musicVolume) {
        if (selectedMusicNoVolume != null) {
            volumeState.value.musicVolume.toInt()
        } else 0
    }
    val rowModifier = modifier.alpha(alpha)
    if (selectedMusicNoVolume == null) {
        rowModifier.pointerInput(Unit) {}
    }
    // The Int given to onStopTrackingTouch is ignored. Releasing the thumb only records the
    // tracking event and stops the preview.
    SliderRow(
        modifier = rowModifier,
        enabled = selectedMusicNoVolume != null,
        progress = { progress },
        maxValue = 100,
        labelRes = R.string.music,
        onProgressChanged = {
            scope.launch {
                // The slider's Int is sent as a float, so the manager only receives whole-number
                // volumes such as 40f.
                volumeManager.dispatchAction(VolumeAction.ChangeMusicVolume(it.toFloat()))
            }
        },
        onStopTrackingTouch = {
            volumeManager.trackMusicVolumeOpen()
            previewManager.handleAction(PreviewAction.Stop)
        },
        scope = scope
    )
}

@Composable
private fun IxdenexVolumeRow(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    volumeManager: VolumeUiStateManager,
    scope: CoroutineScope
) {
    // Both flags start pessimistic, with no video volume and all clips muted, so the video row
    // starts dimmed and disabled until the flows emit.
    val hasVideoVolume by volumeManager.hasVideoVolume.collectAsState(initial = false)
    val allClipsMuted by volumeManager.allClipsMuted.collectAsState(initial = true)
    val volumeState = volumeManager.uiState.collectAsState(initial = VolumeUiState())
    val alpha by animateFloatAsState(
        targetValue = if (hasVideoVolume && !allClipsMuted) 1f else 0.2f
    )
    // Keyed on the whole uiState, so any change to it recomputes this value. It is 0 whenever the
    // row is inactive; otherwise it is videoVolume truncated to an Int.
    val progress = remember(volumeState.value, hasVideoVolume, allClipsMuted) {
        if (hasVideoVolume && !allClipsMuted) {
            volumeState.value.videoVolume.toInt()
        } else 0
    }
    val rowModifier = modifier.alpha(alpha)
    if (!hasVideoVolume) {
        rowModifier.pointerInput(Unit) {}
    }
    // This works out to hasVideoVolume && !allClipsMuted, the same condition that sets alpha and
    // progress.
    SliderRow(
        modifier = rowModifier,
        enabled = if (allClipsMuted) false else hasVideoVolume,
        progress = { progress },
        maxValue = 100,
        labelRes = R.string.label_video,
        onProgressChanged = {
            scope.launch {
                volumeManager.dispatchAction(VolumeAction.ChangeVideoVolume(it.toFloat()))
            }
        },
        onStopTrackingTouch = {
            volumeManager.trackVolumeDismiss()
            previewManager.handleAction(PreviewAction.Stop)
        },
        scope = scope
    )
}

/**
 * Applies navigationBarsSpace to the button row, passes isSaveEnabled on as enableSave, and
 * forwards both callbacks unchanged.
 */
@Composable
private fun Controls(
    modifier: Modifier = Modifier,
    isSaveEnabled: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    CancelSaveButtonsRow(
        modifier = modifier.navigationBarsSpace(),
        onCancel = { onCancel() },
        onSave = { onSave() },
        enableSave = isSaveEnabled
    )
}

/**
 * Lays out a fixed 40dp row: the label, a Slider that takes the remaining width through weight,
 * and a 40dp value text. The progress lambda is read by both the Slider and the trailing text, so
 * they show the same value.
 */
@Composable
private fun SliderRow(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    progress: () -> Int = { 100 },
    maxValue: Int = 100,
    @StringRes
    labelRes: Int,
    onProgressChanged: (Int) -> Unit = {},
    onStopTrackingTouch: (Int) -> Unit = {},
    scope: CoroutineScope = rememberCoroutineScope()
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
        ,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(id = labelRes),
            modifier = Modifier.padding(start = 6.dp),
            maxLines = 1
        )
        Slider(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f),
            progress = progress,
            maxValue = maxValue,
            enabled = enabled,
            scope = scope,
            onProgressChanged = onProgressChanged,
            onStopTrackingTouch = onStopTrackingTouch
        )
        // Appends % to the raw progress. This is a true percentage only when maxValue is 100,
        // which is what both callers pass.
        Text(
            text = "${progress()}%", modifier = Modifier.width(40.dp),
            color = Color.Black,
            fontSize = 14.sp
        )
    }
}
