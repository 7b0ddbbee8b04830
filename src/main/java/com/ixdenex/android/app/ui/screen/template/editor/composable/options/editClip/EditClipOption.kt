/*
 * Shows the template editor's clip-editing panel: a list of the template's clips above a row of
 * close, replace, crop and volume controls. EditClipOption wraps Content in a full-size column.
 * Content collects clip state from the EditClipUiStateManager, turns it into enable flags and
 * callbacks, and passes them to Controls, which only draws the buttons and forwards clicks.
 * Actions leave through the manager's dispatchClipAction, the preview manager's handle, the nav
 * controller's routes, and an activity-result launcher whose result goes to viewModel.updateMedia.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.editClip

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorViewModel
import com.ixdenex.android.app.ui.screen.template.editor.composable.ClipList
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.ToggleOption
import com.ixdenex.android.app.ui.screen.template.editor.managers.ClipAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter

import kotlinx.coroutines.Dispatchers

/**
 * Public entry point for the panel. contentHeight defaults to 166.dp and is passed on to Content,
 * where it fixes the height of the inner column.
 */
@Composable
fun EditClipOption(
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    previewManager: PreviewUiStateManager,
    editClipManager: EditClipUiStateManager,
    viewModel: TemplateEditorViewModel,
    contentHeight: Dp = 166.dp
) {
    Column(
        modifier = modifier.fillMaxSize()
    ) {
        Content(
            modifier = modifier,
            previewManager = previewManager,
            editClipManager = editClipManager,
            viewModel = viewModel,
            navController = navController,
            contentHeight = contentHeight
        )
    }
}

/**
 * Links the manager's flows to the clip list and the controls, and builds every callback that
 * Controls receives.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    editClipManager: EditClipUiStateManager,
    viewModel: TemplateEditorViewModel,
    navController: NavHostController = rememberNavController(),
    contentHeight: Dp = 166.dp
) {
    // Collection runs on Dispatchers.Default and starts from an empty list, so ClipList shows no
    // items until templateClips first emits.
    val clips = editClipManager.templateClips.collectAsState(initial = listOf(), context = Dispatchers.Default)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(contentHeight),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A tap on a clip that is already selected does nothing. A tap on any other clip
        // dispatches Select only if findClipByFragmentId finds a clip for that fragment id; a null
        // lookup is dropped silently.
        ClipList(
            uiModels = clips.value,
            onClick = { vm ->
                if (!vm.isSelected) editClipManager.findClipByFragmentId(vm.fragmentId)
                    ?.let { clip ->
                        editClipManager.dispatchClipAction(
                            ClipAction.Select(clip)
                        )
                    }
            }
        )
        // The launcher is registered during composition, so it exists before any click can call
        // launch. A null result is ignored, and only a non-null result reaches
        // viewModel.updateMedia.
        val clipChooser = rememberLauncherForActivityResult(
            contract = TemplateClipEditContract(),
            onResult = {
                it?.let(viewModel::updateMedia)
            }
        )
        // Both values are read inside the derivedStateOf blocks below, so the enable flags follow
        // every change of the selected clip and the edit state.
        val selectedClip = editClipManager.selectedClip.collectAsState()
        val selectedVolume = editClipManager.clipEditState.collectAsState()
        // Crop is enabled only when a clip is selected and that clip's isAlignable returns true.
        // With no selection, the check stops at the null test before the !! is reached.
        val enableCrop by remember { derivedStateOf { selectedClip.value != null && selectedClip.value!!.isAlignable() } }
        // Volume is enabled only when an edit state exists and its disabled flag is false. A null
        // state gives false.
        val enableVolume by remember { derivedStateOf { selectedVolume.value != null && !selectedVolume.value!!.disabled } }
        // Close runs in a fixed order: it deselects the clip, pops the back stack, then releases
        // the player. Crop first pauses playback with byUser = false and then navigates to the
        // disabled-toolbar route. Volume navigates without pausing. Replace does nothing when no
        // clip is selected.
        Controls(modifier = Modifier,
            onBack = {
                editClipManager.dispatchClipAction(ClipAction.Deselect)
                navController.popBackStack()
                previewManager.handle(PlayerAction.Release)
            },
            onReplaceClick = {
                (selectedClip.value)?.let { clip ->
                    // collate the media list for the selected clip
                    val data = viewModel.templateData
                    // Only media whose materialId matches the selected clip's fragment id are
                    // kept. The chooser therefore sees just that clip's media, or an empty list if
                    // none match.
                    val mediaList =
                        data.mediaList.filter { it.materialId == clip.fragment.id }
                    // copy keeps every other field of templateData and swaps in only the filtered
                    // media list.
                    val updatedData = data.copy(mediaList = mediaList)
                    clipChooser.launch(TemplateClipEditInput(updatedData))
                    // This runs as soon as launch returns, before the chooser sends any result
                    // back.
                    editClipManager.trackEditorDismissed()
                }
            },
            onCropClick = {
                previewManager.handle(PlayerAction.Pause(byUser = false))
                navController.navigate(ToolbarManager.EditorToolbar.DisabledToolbarState.route())
            },
            onVolumeClick = {
                navController.navigate(ToolbarManager.EditorToolbar.VolumeTab.route())
            },
            enableCrop = enableCrop,
            enableVolume = enableVolume
        )
    }
}

/**
 * Holds no data of its own. It draws the controls from the given flags and passes each click to
 * the matching callback.
 */
@Composable
private fun Controls(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onReplaceClick: () -> Unit = {},
    onCropClick: () -> Unit = {},
    onVolumeClick: () -> Unit = {},
    enableCrop: Boolean = false,
    enableVolume: Boolean = false,
) {
    // The BackHandler and button lambdas call these state holders, so after a recomposition that
    // passes new callbacks they still invoke the latest ones.
    val updatedOnBack by rememberUpdatedState(newValue = onBack)
    val updatedOnReplaceClick by rememberUpdatedState(newValue = onReplaceClick)
    val updatedOnCropClick by rememberUpdatedState(newValue = onCropClick)
    val updatedOnVolumeClick by rememberUpdatedState(newValue = onVolumeClick)
    // remember keeps one EventCutter across recompositions. Only the close button's click goes
    // through it; the system back gesture below calls onBack directly.
    val eventCutter = remember { EventCutter.createEventCutter() }
    // While this composable is shown, system back is taken over and runs the same close sequence
    // as the close button.
    BackHandler {
        updatedOnBack()
    }
    // background comes before padding in the chain, so the off-white colour also fills the
    // horizontal padding. systemGestureExclusion asks the system not to treat gestures over the
    // row's bounds as system navigation.
    Row(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(colorResource(id = R.color.off_white))
        .padding(horizontal = 8.dp)
        .navigationBarsSpace()
        .systemGestureExclusion(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // back button
        Button(
            modifier = Modifier
                .defaultMinSize(minWidth = 0.dp)
                .widthIn()
                .size(40.dp),
            contentPadding = PaddingValues(0.dp),
            shape = RoundedCornerShape(size = 5.dp),
            elevation = ButtonDefaults.elevation(defaultElevation = 2.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Black,
                contentColor = MaterialTheme.colors.onPrimary
            ),
            onClick = {
                eventCutter.cut { updatedOnBack() }
            }
        ) {
            // The White tint overrides the onPrimary content colour set on the button.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Button to dismiss the edit clip option",
                tint = White
            )
        }

        // Replace passes no enabled argument, so ToggleOption's default applies. Its click always
        // reaches onReplaceClick, which exits early when there is no selection.
        ToggleOption(
            iconResource = R.drawable.ic_replace,
            label = R.string.label_replace,
            contentColor = MaterialTheme.colors.onPrimary,
            onClick = { updatedOnReplaceClick() }
        )

        // Crop's enabled state follows enableCrop, which comes from the selected clip's
        // isAlignable check.
        ToggleOption(
            iconResource = R.drawable.ic_crop,
            label = R.string.label_crop,
            contentColor = MaterialTheme.colors.onPrimary,
            enabled = enableCrop,
            onClick = { updatedOnCropClick() }
        )

        // Volume's enabled state follows enableVolume, which comes from the clip edit state's
        // disabled flag.
        ToggleOption(
            iconResource = R.drawable.ic_volume,
            label = R.string.label_volume,
            contentColor = MaterialTheme.colors.onPrimary,
            enabled = enableVolume,
            onClick = { updatedOnVolumeClick() }
        )
    }
}
