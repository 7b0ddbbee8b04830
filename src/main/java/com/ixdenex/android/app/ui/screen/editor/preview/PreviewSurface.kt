/*
 * Draws the editor's video preview area and the controls laid over it. Each manager's flow is
 * collected into Compose state, so the preview, the loading dialog and the bottom bar redraw when
 * a manager emits. User actions go back the other way: as PreviewAction values to the preview
 * manager, as navigation on the NavController, or as analytics events. A lifecycle observer pauses
 * or plays the preview as the screen leaves and returns, depending on which editor route is
 * current. The NavController is passed as a lambda and called only when an event happens, so every
 * route check sees the destination at that moment.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import analytics.Analytics
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showCustomToast
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.data.util.showToastWithFallback
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.draft.SaveDraftManager
import com.ixdenex.android.app.ui.screen.editor.manager.duration.DurationUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.gesture.PreviewGestureUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiState
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.progress.ProgressUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.size.Size
import com.ixdenex.android.app.ui.screen.editor.manager.size.SizeUiState
import com.ixdenex.android.app.ui.screen.editor.manager.size.SizeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.sticker.StickerUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.text.TextUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.volume.VolumeUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.ui.screen.editor.ui.ErrorMessage
import com.ixdenex.android.app.util.ui.EventCutter
import com.ixdenex.android.app.util.ui.getActivity
import com.ixdenex.android.app.util.ui.createEventCutter
import com.ixdenex.android.component.metrics.events.types.editor.VolumeEvent
import com.ixdenex.android.app.util.Dimension
import com.ixdenex.android.editor.ve.editor.PreviewDimensionProvider
import analytics.editor.EditingPlayEvent
import analytics.editor.EditorAnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import editor.toolbar.EditorTool
import editor.toolbar.EditorToolbarViewModel
import editor.toolbar.ToolbarUiState

/**
 * Builds the preview box, which holds the main preview, the loading overlay, the duration dialog
 * and the bottom controls. ErrorMessage is emitted after the box as its sibling, not inside it.
 */
@Composable
fun PreviewSurface(
    modifier: Modifier = Modifier,
    navController: () -> NavController,
    previewManager: PreviewUiStateManager,
    sizeUiStateManager: SizeUiStateManager,
    gestureUiStateManager: PreviewGestureUiStateManager,
    toolbarUiStateManager: EditorToolbarViewModel,
    progressManager: ProgressUiStateManager,
    errorManager: ErrorUiStateManager,
    timelineStateManager: TimelineStateManager,
    clipUiStateManager: EditClipUiStateManager,
    textManager: TextUiStateManager,
    stickerManager: StickerUiStateManager,
    clipsManager: ClipsUiStateManager,
    durationManager: DurationUiStateManager,
    saveDraftManager: SaveDraftManager,
    volumeManager: VolumeUiStateManager,
    previewDimensionProvider: PreviewDimensionProvider,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    scope: CoroutineScope,
    onInit: (Boolean) -> Unit
) {
    // The initial Portrait size is used only until the size flow first emits, so the preview
    // always has an aspect ratio to lay out with.
    val sizeUiState by sizeUiStateManager.uiState.collectAsState(initial = SizeUiState(Size.Portrait))
    // No initial value is given here, so toolbar state and volumeEnabled are StateFlows and supply
    // their current value at once.
    val toolbarUiState by toolbarUiStateManager.state.collectAsState()
    val volumeEnabled by volumeManager.volumeEnabled.collectAsState()
    // Remembered so the flag survives recomposition and onInit is reported only once while this
    // composable stays in the tree.
    var init by remember {
        mutableStateOf(false)
    }
    // Set to true by the exceed indicator's click and back to false by the dialog's dismiss
    // callback; it is the dialog's only open switch.
    var displayDurationExceedDialog by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current

    // A lambda, so the route is read when the dialog asks for the text. Duration2 gives the apply
    // label; Music, Clips and Editor give the use label; any other route, or a null one, gives the
    // save-and-use label.
    val autoFitButtonLabel = {
        val route = navController().currentDestination?.route
        when (route) {
            EditorTool.Duration2.route -> R.string.label_apply_autofit
            EditorTool.Music.route, EditorTool.Clips.route, EditorTool.Editor.route -> R.string.label_use_autofit
            else -> R.string.label_save_and_use_autofit
        }
    }

    // Mirrors the button label: on Duration2, Music, Clips or Editor the dialog shows the shorten
    // message, and on any other or null route it shows the plain exceed message.
    val autoFitLabel = {
        val route = navController().currentDestination?.route
        when (route) {
            EditorTool.Duration2.route,
            EditorTool.Music.route,
            EditorTool.Clips.route,
            EditorTool.Editor.route -> R.string.message_dialog_max_duration_exceed_shorten
            else -> R.string.message_dialog_max_duration_exceed
        }
    }

    // Handle lifecycle
    DisposableEffect(lifecycleOwner) {
        // Reacts to ON_PAUSE, ON_RESUME and ON_DESTROY only; every other lifecycle event falls
        // into the empty branch.
        val observer = LifecycleEventObserver { _, event ->
            when(event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Playback always pauses when the screen pauses, whatever tool is open.
                    previewManager.handleAction(PreviewAction.Pause())
                }
                Lifecycle.Event.ON_RESUME -> {
                    // If reading the destination throws, runCatching turns it into a null route.
                    // Null matches none of the checks below, so playback resumes.
                    val route = runCatching {
                        navController().currentDestination?.route
                    }.getOrNull()

                    // The music bottom sheet gets a full Stop, not just a skipped Play, and the
                    // handler returns before reaching the resume logic.
                    if (route == EditorTool.MusicBottomSheet.route) {
                        previewManager.handleAction(PreviewAction.Stop)
                        return@LifecycleEventObserver
                    }

                    // Do not resume playback while these tools are open
                    when (route) {
                        // The when has no else branch, so any route not listed here, Editor
                        // included, falls through to Play.
                        EditorTool.Clips.route -> return@LifecycleEventObserver
                        EditorTool.Trim.route -> return@LifecycleEventObserver
                        EditorTool.AddText.route -> return@LifecycleEventObserver
                        EditorTool.StickersSheet.route -> return@LifecycleEventObserver
                    }

                    previewManager.handleAction(PreviewAction.Play())
                }
                Lifecycle.Event.ON_DESTROY -> {
                    // Sends Destroy only if the owner's lifecycle reaches ON_DESTROY while this
                    // observer is still registered.
                    previewManager.handleAction(PreviewAction.Destroy)
                }
                else -> {  }
            }
        }
        // A LifecycleRegistry replays events up to its current state to a newly added observer, so
        // adding this while the owner is already resumed runs the ON_RESUME branch at once.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Runs when the composable leaves or when lifecycleOwner changes, since it is the
            // effect's key. This keeps a stale observer from driving the preview.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Call init once
    LaunchedEffect(key1 = Unit) {
        // The flag is set before the callback, so onInit(true) can fire only while init is still
        // false.
        if (!init) {
            init = true
            onInit(true)
        }
    }

    // The outer container fills the width, then wraps its content width inside that, and paints
    // the editor background behind the letterboxed preview.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentWidth()
            .background(
                colorResource(id = R.color.ixdenex_bg_color_1)
            )
            .onPlaced {
                // Runs whenever the box is placed and passes its size in pixels, so the dimension
                // provider always holds the current container bounds.
                previewDimensionProvider.setContainerDimension(Dimension(it.size.width, it.size.height))
            },
        contentAlignment = Alignment.Center
    ) {
        // The preview keeps the selected size's ratio inside the full box. For example, with a
        // ratio of 0.5, matchHeight true and a 1000 by 1200 px box, the height of 1200 is tried
        // first, giving a width of 600.
        MainPreview(
            modifier = Modifier
                .fillMaxSize()
                .aspectRatio(
                    ratio = sizeUiState.selectedSize.ratio,
                    matchHeightConstraintsFirst = sizeUiState.selectedSize.matchHeight
                ),
            previewManager = previewManager,
            gestureUiStateManager = gestureUiStateManager,
            clipUiStateManager = clipUiStateManager,
            timelineStateManager = timelineStateManager,
            previewDimensionProvider = previewDimensionProvider,
            textManager = textManager,
            stickerManager = stickerManager,
            toolbarState = { toolbarUiState },
            navController = navController,
        )
        // Loading overlay
        CenterProgressLoading(
            previewManager = previewManager,
            clipUiStateManager = clipUiStateManager,
            clipsManager = clipsManager,
            saveDraftManager = saveDraftManager,
            durationManager = durationManager
        )

        // The label and button text are handed over as lambdas, so they resolve against the
        // destination at the time the dialog reads them.
        DurationExceedDialog(
            previewUiStateManager = previewManager,
            open = displayDurationExceedDialog,
            label = autoFitLabel,
            primaryText = autoFitButtonLabel,
            onDismiss = {
                displayDurationExceedDialog = false
            },
            useAutoFit = {
                scope.launch {
                    // Launched without waiting, so the navigation or toast below runs before the
                    // fit finishes.
                    fitDurationAfterDelay(durationManager)
                }
                val route = navController().currentDestination?.route
                if (route != null) {
                    // Any route other than Duration2 navigates to the duration sheet. Already on
                    // Duration2, the editing finishes in place and a toast confirms the clips were
                    // adjusted.
                    if (navController().currentDestination?.route != EditorTool.Duration2.route) {
                        // Navigate to duration sheet
                        navController().navigate(
                            EditorTool.Duration2.route,
                            navOptions {
                                // The current route is popped inclusively, so Duration2 replaces
                                // it. Opened from Music, for example, Back then skips Music and
                                // returns to whatever was beneath it.
                                popUpTo(route) {
                                    inclusive = true
                                }
                            }
                        )
                    } else {
                        // Also launched without waiting, so the toast appears while the finishing
                        // work is still running.
                        scope.launch {
                            finishDurationEditing(durationManager)
                        }
                        // The custom toast needs an Activity. When the context yields none, the
                        // plain toast shows the same message instead.
                        val activity = context.getActivity()
                        if (activity != null) {
                            context.showCustomToast(context.getString(R.string.label_clips_adjusted), activity)
                        } else {
                            context.showToast(context.getString(R.string.label_clips_adjusted))
                        }
                    }
                }
            }
        )

        // Bottom control strip, inset 12dp from the sides and bottom. Its children align
        // themselves to the start, center and end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // bottom left: duration and duration exceed indicator
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the playback position over the total length and turns red when the actual
                // length is longer than selected.
                Duration(
                    progressManager = progressManager
                )
                // The indicator is the only place that opens the duration dialog; its click also
                // records the Press30sIcon event.
                DurationExceedIndicator(
                    progressManager = progressManager,
                    onClick = {
                        displayDurationExceedDialog = true
                        Analytics.getEventTrackers().track(EditorAnalyticsEvent.Press30sIcon)
                    }
                )
            }
            // bottom center: play and pause button
            PlayPauseIcon(
                modifier = Modifier
                    .align(Alignment.Center),
                previewManager = previewManager,
                progressManager = progressManager,
                toolbarState = { toolbarUiState }
            )

            // bottom right: volume button
            VolumeIcon(
                modifier = Modifier
                    .align(Alignment.BottomEnd),
                eventsCutter = remember { EventCutter.createEventCutter() },
                enableVolume = {
                    volumeEnabled
                },
                visible = {
                    toolbarUiState.editorToolbar is EditorTool.Editor
                },
                navigateToVolume = {
                    navController().navigate(EditorTool.MusicVolume.route)
                },
                noSoundToast = {
                    Analytics.getEventTrackers().track(VolumeEvent.NoSoundIconNotification)
                    context.showToastWithFallback(context.getString(R.string.message_no_sound_to_adjust))
                }
            )
        }
    }
    // Placed outside the preview box, so the error message is laid out by whatever parent holds
    // this surface.
    ErrorMessage(manager = errorManager)
}

/**
 * The empty onDismissRequest means Back and outside taps do nothing. The dialog disappears only
 * when the caller stops composing it.
 */
@Composable
private fun CenterProgressLoading() {
    Dialog(onDismissRequest = {}) {
        // Padding is applied after size, so the spinner draws inside the default size minus a
        // margin on every side.
        val progressSize = dimensionResource(id = R.dimen.size_default_progress_circle)

        // An indeterminate indicator spins until the dialog leaves.
        CircularProgressIndicator(modifier = Modifier
            .size(progressSize)
            .padding(dimensionResource(id = R.dimen.size_space_10)))
    }
}

/**
 * Shows the blocking spinner dialog while any one of five managers reports that work is in
 * progress.
 */
@Composable
private fun CenterProgressLoading(
    previewManager: PreviewUiStateManager,
    clipUiStateManager: EditClipUiStateManager,
    clipsManager: ClipsUiStateManager,
    saveDraftManager: SaveDraftManager,
    durationManager: DurationUiStateManager
) {
    // Each of these is collected without an initial value, so they are StateFlows whose current
    // Boolean is read straight away.
    val playerReady = previewManager.preparingFlow.collectAsState()
    val creationLoading = clipUiStateManager.processing.collectAsState()
    val isRemoving = clipsManager.processing.collectAsState()
    val isSaving = saveDraftManager.saving.collectAsState()
    val isAutofit = durationManager.enabled.collectAsState()

    // A plain OR of the five flags. For example, saving true with the other four false still shows
    // the dialog; only when all five are false is the dialog removed.
    val showProgress = playerReady.value
            || creationLoading.value
            || isRemoving.value
            || isSaving.value
            || isAutofit.value
    if (showProgress) {
        CenterProgressLoading()
    }
}

@Composable
private fun Duration(
    modifier: Modifier = Modifier,
    progressManager: ProgressUiStateManager
) {
    // Before progress info first emits, both duration texts are empty, so the row shows only the
    // slash.
    val progressState by progressManager.progressInfo.collectAsState(initial = null)

    Row(
        modifier = modifier
            .background(
                shape = RoundedCornerShape(2.dp),
                color = colorResource(id = R.color.white_50)
            )
            .padding(horizontal = 4.dp)
    ) {
        Text(
            text = progressState?.currentDuration ?: "",
            color = colorResource(id = R.color.black),
            fontSize = TextUnit(10f, TextUnitType.Sp),
            textAlign = TextAlign.Center
        )

        Text(
            text = "/",
            color = colorResource(id = R.color.black),
            fontSize = TextUnit(10f, TextUnitType.Sp),
            textAlign = TextAlign.Center
        )

        // The total turns red only when isActualLonger is exactly true; a null progress state
        // keeps it black.
        Text(
            text = progressState?.totalDuration ?: "",
            color = if (progressState?.isActualLonger == true) colorResource(R.color.ixdenex_red) else colorResource(R.color.black),
            fontSize = TextUnit(10f, TextUnitType.Sp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Rendered only while the actual length exceeds the selected one. Its clicks pass through a
 * remembered EventCutter before reaching onClick.
 */
@Composable
private fun DurationExceedIndicator(
    progressManager: ProgressUiStateManager,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {  }
) {
    val progressState by progressManager.progressInfo.collectAsState(initial = null)
    val eventCutter = remember { EventCutter.createEventCutter() }
    AnimatedVisibility(visible = progressState?.isActualLonger == true) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            modifier = modifier
                .background(
                    shape = RoundedCornerShape(2.dp),
                    color = colorResource(id = R.color.ixdenex_red)
                )
                .height(16.dp)
                .padding(horizontal = 4.dp)
                .clickable { eventCutter.cut { onClick() } }
        ) {
            // Shows the selected limit in seconds; when seconds is 30 the label reads "> 30s", and
            // with no progress state it reads "> s".
            Text(
                text = "> ${progressState?.selectedDuration?.seconds ?: ""}s",
                color = colorResource(id = R.color.white),
                fontSize = TextUnit(10f, TextUnitType.Sp),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.SemiBold
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_duration_exceed_help),
                contentDescription = "Help",
                modifier = Modifier.size(10.dp),
                tint = colorResource(id = R.color.white)
            )
        }
    }
}

@Composable
private fun PlayPauseIcon(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    progressManager: ProgressUiStateManager,
    toolbarState: () -> ToolbarUiState
) {
    // Until the preview flow emits, the icon uses a state built from true.
    val playState by previewManager.uiState.collectAsState(initial = PreviewUiState(true))
    val progress by progressManager.progressInfo.collectAsState(initial = null)

    val playIconModifier = modifier.size(24.dp).clickable {
        // When the actual length exceeds the selected one, a tap while paused is ignored, so
        // playback cannot start. A tap while playing still pauses.
        if (progress?.isActualLonger == true && !previewManager.isPlaying) return@clickable
        previewManager.handleAction(PreviewAction.Toggle(byUser = true))
        // The showPlayButton value goes to the analytics helper; true records a Play event and
        // false records a Pause event for the current tool.
        sendToolAnalytics(playState.showPlayButton, toolbarState().editorToolbar)
    }
    // The play image is shown while showPlayButton is true, and the pause image otherwise.
    val playIcon = if (playState.showPlayButton) R.drawable.btn_editor_play else R.drawable.btn_editor_pause

    Icon(
        painter = painterResource(id = playIcon),
        contentDescription = null,
        modifier = playIconModifier,
        tint = Color.White
    )
}

/**
 * Maps the current tool to an identifier and records a play or pause event under it. The when is
 * used as a value with no else, so it must name every EditorTool case, and adding a tool needs a
 * branch here.
 */
private fun sendToolAnalytics(isPlaying: Boolean, tool: EditorTool) {
    val toolIdentifier = when (tool) {
        EditorTool.Editor -> "main_editor_screen"
        // Several tools share one identifier: Clips and Trim report as clip_tool, and the music
        // screens and sheets all report as music_tool.
        EditorTool.Clips -> "clip_tool"
        EditorTool.Trim -> "clip_tool"
        EditorTool.Music -> "music_tool"
        EditorTool.Text -> "text_tool"
        EditorTool.Stickers -> "stickers_tool"
        EditorTool.Filters -> "filters_tool"
        EditorTool.Size2 -> "size_tool"
        EditorTool.Duration2 -> "duration_tool"
        EditorTool.AddClips -> ""
        EditorTool.AddText -> ""
        EditorTool.StickersSheet -> ""
        EditorTool.EditMusic -> "music_tool"
        EditorTool.MusicVolume -> "music_tool"
        EditorTool.MusicBottomSheet -> "music_tool"
    }
    // The caller passes showPlayButton here, so a true value records Play and a false value
    // records Pause.
    if (isPlaying) {
        Analytics.getEventTrackers().track(EditingPlayEvent.Play(toolIdentifier))
    } else {
        Analytics.getEventTrackers().track(EditingPlayEvent.Pause(toolIdentifier))
    }
}

/**
 * Every input is a lambda, so visibility and the enabled state are read at composition and click
 * time, not captured once.
 */
@Composable
private fun VolumeIcon(
    modifier: Modifier = Modifier,
    eventsCutter: EventCutter,
    enableVolume: () -> Boolean,
    visible: () -> Boolean,
    navigateToVolume: () -> Unit,
    noSoundToast: () -> Unit
) {
    // The button shows and hides with an animation, driven by the visible lambda, which the caller
    // ties to the Editor tool.
    AnimatedVisibility(
        visible = visible(),
        modifier = modifier
    ) {
        Box(
            modifier = modifier
                .size(24.dp)
                .background(Color.Black.copy(0.5f), RoundedCornerShape(2.dp))
                .clickable(
                    interactionSource = remember {
                        // Remembered so the ripple's interaction state survives recomposition of
                        // the button.
                        MutableInteractionSource()
                    },
                    indication = ripple(bounded = true),
                    role = Role.Button,
                    onClick = {
                        eventsCutter.cut {
                            // Taps go through the event cutter. With volume enabled they open the
                            // music volume screen; otherwise they track the no-sound event and
                            // show a toast.
                            if (enableVolume()) {
                                navigateToVolume()
                            } else {
                                noSoundToast()
                            }
                        }
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Fades between the volume and mute images whenever the enabled state changes.
            Crossfade(
                targetState = enableVolume()
            ) {
                Icon(
                    painter = if (it) {
                        painterResource(R.drawable.btn_editor_volumn)
                    } else {
                        painterResource(R.drawable.btn_editor_volume_mute)
                    },
                    contentDescription = null,
                    modifier = Modifier,
                    tint = Color.White
                )
            }
        }
    }
}
