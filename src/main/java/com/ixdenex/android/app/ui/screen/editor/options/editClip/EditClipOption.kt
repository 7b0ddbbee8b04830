/*
 * Renders the bottom control row of the clip-editing tool: a back button, Trim, Duplicate, Mute
 * and Delete options, and a delete-confirmation dialog. EditClipOption is the entry point: it
 * sends the timeline an idle action once and lays out Content. Content collects the edit-clip UI
 * state and the highlighted timeline clip and hands plain flags down to Controls. Each option
 * triggers EditClipAction.Select with the timeline's highlighted clip index, then a follow-up
 * action, in the caller's scope. The on-screen buttons ignore clicks while the timeline overlay
 * reports an interaction, and leaving the composition resets the timeline.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.Option
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineAction
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.createEventCutter
import com.ixdenex.android.app.util.ui.navigationBarsSpace
import com.ixdenex.android.editor.domainEditor.editClip.ClearSelection
import com.ixdenex.android.editor.domainEditor.editClip.ConfirmTrim
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction
import com.ixdenex.android.editor.domainEditor.editClip.ResetTrim
import com.ixdenex.android.editor.domainEditor.editClip.ToggleMute
import editor.toolbar.EditorTool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Turns the two managers' flows into booleans for Controls; the mute flags come from the
 * highlighted clip and the duplicate and delete flags from the edit-clip UI state.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    navController: NavController = rememberNavController(),
    contentHeight: Dp = 166.dp,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    previewUiStateManager: PreviewUiStateManager,
    editClipUiStateManager: EditClipUiStateManager,
    timelineStateManager: TimelineStateManager,
    scope: CoroutineScope,
) {
    // Until the manager's flow emits, a default EditClipUiState is used, so the first frame shows
    // its default canDuplicate, canDelete and showDelete values.
    val uiState by editClipUiStateManager.uiState
        .collectAsState(initial = EditClipUiState())

    // Null until a clip is highlighted; with null, isMute is false and isDisabled is true, because
    // containsAudioClip != true also holds for null.
    val highlightedClip by timelineStateManager.highlightedClip.collectAsState(initial = null)
    val isMute = highlightedClip?.muted == true
    // Muting is unavailable for images and for clips without their own audio.
    val isDisabled = highlightedClip?.isImage() == true || highlightedClip?.containsAudioClip != true

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Controls(
            navController = navController,
            editClipUiStateManager = editClipUiStateManager,
            previewUiStateManager = previewUiStateManager,
            timelineStateManager = timelineStateManager,
            isMute = isMute,
            isDisabled = isDisabled,
            canDuplicate = uiState.canDuplicate,
            canDelete = uiState.canDelete,
            showDelete = uiState.showDelete,
            scope = scope
        )
    }
}

/**
 * Builds the row of buttons and the delete dialog, wiring each click to the managers through
 * coroutines in the given scope.
 */
@Composable
private fun Controls(
    modifier: Modifier = Modifier,
    navController: NavController = rememberNavController(),
    editClipUiStateManager: EditClipUiStateManager,
    previewUiStateManager: PreviewUiStateManager,
    timelineStateManager: TimelineStateManager,
    isMute: Boolean,
    isDisabled: Boolean,
    canDuplicate: Boolean,
    canDelete: Boolean,
    showDelete: Boolean,
    scope: CoroutineScope
) {
    // Remembered so the same EventCutter instance survives recomposition; only the back button
    // wraps its work in cut.
    val eventsCutter = remember { EventCutter.createEventCutter() }
    // isInteracting is read inside each click lambda at click time, so any button pressed while
    // the timeline overlay reports an interaction does nothing.
    val interactionState by timelineStateManager.overlayStateFlow.collectAsState()

    // Keyed on Unit, so onDispose runs only when Controls leaves the composition and then sends
    // ResetAction to the timeline.
    DisposableEffect(key1 = Unit, effect = {
        onDispose {
            timelineStateManager.trigger(TimelineAction.ResetAction)
        }
    })

    // System back does the same Undo-then-navigateUp as the on-screen back button, but without the
    // isInteracting check or the EventCutter.
    BackHandler {
        // Undo is launched on Main while navigateUp runs right away, so navigation does not wait
        // for Undo to finish.
        scope.launch(Dispatchers.Main) {
            editClipUiStateManager.trigger(EditClipAction.Undo)
        }
        navController.navigateUp()
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = R.color.off_white))
            .navigationBarsSpace()
            .systemGestureExclusion(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Zero elevation in every state and a transparent background make this a flat 40dp icon
        // button with no padding.
        Button(
            modifier = Modifier.size(40.dp),
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                disabledElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp
            ),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = MaterialTheme.colors.primary
            ),
            contentPadding = PaddingValues(0.dp),
            onClick = {
                if (!interactionState.isInteracting) {
                    eventsCutter.cut {
                        scope.launch(Dispatchers.Main) {
                            editClipUiStateManager.trigger(EditClipAction.Undo)
                        }
                        navController.navigateUp()
                    }
                }
            }
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_back),
                contentDescription = "Undo",
                tint = colorResource(id = R.color.defaultColor)
            )
        }
        // Navigation happens synchronously on click; the pause and the edit actions follow in a
        // coroutine, so the new route can appear before they run.
        Option(
            iconResource = R.drawable.ic_trim_clip,
            label = R.string.label_trim,
            contentColor = MaterialTheme.colors.primary,
            iconSize = 16.dp,
            onClick = {
                if (!interactionState.isInteracting) {
                    navController.navigate(EditorTool.Trim.route)
                    scope.launch {
                        previewUiStateManager.handleAction(PreviewAction.Pause())
                        // getHighlightedClipIndex() is read inside the coroutine, so it reflects
                        // the highlighted clip when the coroutine runs, not when the button was
                        // pressed.
                        editClipUiStateManager.trigger(
                            EditClipAction.Select(
                                timelineStateManager.getHighlightedClipIndex()
                            )
                        )
                        editClipUiStateManager.trigger(ToggleMute)
                    }
                }
            },
        )
        // The option needs both enabled (from uiState.canDuplicate) and the isInteracting check in
        // its click to pass before anything is sent.
        Option(
            iconResource = R.drawable.ic_duplicate,
            label = R.string.label_duplicate,
            contentColor = MaterialTheme.colors.primary,
            iconSize = 16.dp,
            enabled = canDuplicate,
            onClick = {
                if (!interactionState.isInteracting) {
                    // Both triggers run in one coroutine, so Select is sent before Redo and never
                    // after it.
                    scope.launch {
                        editClipUiStateManager.trigger(EditClipAction.Select(timelineStateManager.getHighlightedClipIndex()))
                        editClipUiStateManager.trigger(EditClipAction.Redo)
                    }
                }
            },
        )
        // isClickable carries the isInteracting gate into MuteButton, which has no access to
        // interactionState itself.
        MuteButton(
            timelineStateManager = timelineStateManager,
            editClipUiStateManager = editClipUiStateManager,
            isMute = isMute,
            isDisabled = isDisabled,
            isClickable = !interactionState.isInteracting,
            scope = scope
        )
        // Enabled state follows uiState.canDelete; as with the other options, Select with the
        // highlighted index is sent before the second action.
        Option(
            iconResource = R.drawable.ico_primary_delete,
            label = R.string.label_delete,
            contentColor = MaterialTheme.colors.primary,
            iconSize = 16.dp,
            enabled = canDelete,
            onClick = {
                if (!interactionState.isInteracting) {
                    scope.launch {
                        editClipUiStateManager.trigger(EditClipAction.Select(timelineStateManager.getHighlightedClipIndex()))
                        editClipUiStateManager.trigger(ClearSelection)
                    }
                }
            },
        )
        // The dialog stays in the composition; showDelete from the UI state decides whether it is
        // open, and its buttons are not gated by isInteracting.
        DeleteClipDialog(
            open = showDelete,
            previewUiStateManager = previewUiStateManager,
            onPrimaryClick = {
                scope.launch {
                    // Sent without a preceding Select, unlike the row's option buttons.
                    editClipUiStateManager.trigger(ConfirmTrim)
                }
            },
            onDismiss = {
                scope.launch {
                    // Dismissing the dialog sends ResetTrim, also without a Select.
                    editClipUiStateManager.trigger(ResetTrim)
                }
            })
    }
}

/**
 * The label depends on isMute alone, while the icon also needs isDisabled: a muted clip that is
 * disabled shows ic_muted with the label_unmute text.
 */
@Composable
private fun MuteButton(
    timelineStateManager: TimelineStateManager,
    editClipUiStateManager: EditClipUiStateManager,
    isMute: Boolean,
    isDisabled: Boolean,
    isClickable: Boolean,
    scope: CoroutineScope
) {
    Option(
        iconResource = if(isMute && !isDisabled) R.drawable.ic_not_muted else R.drawable.ic_muted,
        label = if(!isMute) R.string.label_mute else R.string.label_unmute,
        contentColor = MaterialTheme.colors.primary,
        iconSize = 16.dp,
        enabled = !isDisabled,
        onClick = {
            if (!isDisabled) {
                // isDisabled is already checked, so this second check only blocks clicks while the
                // timeline overlay reports an interaction.
                if (isClickable) {
                    scope.launch {
                        // Select, Split and the seek run in this order within one coroutine, so
                        // the seek is issued only after both triggers have been sent.
                        editClipUiStateManager.trigger(EditClipAction.Select(timelineStateManager.getHighlightedClipIndex()))
                        editClipUiStateManager.trigger(EditClipAction.Split)
                        // The timeline trigger is switched to the Main dispatcher, while the two
                        // edit-clip triggers run on the scope's own dispatcher.
                        withContext(Dispatchers.Main) {
                            timelineStateManager.trigger(TimelineAction.SeekPreviewToStartOfClip(true, true))
                        }
                    }
                }
            }
        },
    )
}

/**
 * Public entry point for the edit-clip tool; it wraps Content in a bottom-aligned column and puts
 * the timeline into its idle state on entry.
 */
@Composable
fun EditClipOption(
    modifier: Modifier = Modifier,
    navController: NavController = rememberNavController(),
    contentHeight: Dp = 166.dp,
    editClipUiStateManager: EditClipUiStateManager,
    previewUiStateManager: PreviewUiStateManager,
    timelineStateManager: TimelineStateManager,
    scope: CoroutineScope,
) {
    // Keyed on Unit, so IdleAction is sent once when the option enters composition; it pairs with
    // the ResetAction that Controls sends on dispose.
    LaunchedEffect(key1 = Unit, block = {
        timelineStateManager.trigger(TimelineAction.IdleAction)
    })

    // Arrangement.Bottom places Content at the bottom of this column.
    Column(
        modifier = modifier
            .fillMaxSize()
            .height(contentHeight),
        verticalArrangement = Arrangement.Bottom,
    ) {
        // navController and the three managers are forwarded unchanged; Content falls back to its
        // own defaults for contentHeight and lifecycleOwner.
        Content(
            modifier = modifier,
            navController = navController,
            previewUiStateManager = previewUiStateManager,
            editClipUiStateManager = editClipUiStateManager,
            timelineStateManager = timelineStateManager,
            scope = scope
        )
    }
}
