/*
 * Builds the template editor's preview area: an Android preview view hosted in Compose, a text
 * overlay sized to the editor's output, a play/pause and seek bar, and loading and error layers on
 * top. Player commands go one way, from UI gestures and lifecycle events into
 * PreviewUiStateManager.handle as PlayerAction values. Playing state, progress, the loading flag
 * and output size are read back from that same manager. Toolbar state from ToolbarManager decides
 * both whether the playback bar shows and whether resuming the screen restarts playback.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import android.view.SurfaceView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.ui.ErrorUiStateManager
import com.ixdenex.android.app.ui.screen.editor.ui.ErrorMessage
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.template.TemplateEditorNavigator
import com.ixdenex.android.app.ui.screen.template.editor.composable.options.text.TextBoundingBox
import com.ixdenex.android.app.ui.screen.template.editor.managers.PlayerAction
import com.ixdenex.android.app.ui.screen.template.editor.managers.ProgressProps
import com.ixdenex.android.app.ui.screen.template.editor.managers.PreviewUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.TextUiStateManager
import com.ixdenex.android.app.ui.screen.template.editor.managers.ToolbarManager
import com.ixdenex.android.app.util.collectAsState
import com.ixdenex.android.editor.ve.preview.EditorPreviewView
import java.time.Duration
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
private fun mainPreview(modifier: Modifier = Modifier, onInit: (SurfaceView) -> Unit) {
    // The factory runs only once per view, so the callback is read through updated state; a
    // surface that arrives after recomposition still reaches the latest onInit.
    val onInitState = rememberUpdatedState(onInit)
    AndroidView(factory = { context ->
        EditorPreviewView(context).apply {
            setOnSurfaceAvailable {
                // Here this is the EditorPreviewView from apply, so the caller gets the view
                // itself once its surface is ready, not at creation.
                onInitState.value(this)
            }
        }
    }, modifier = modifier.fillMaxSize())
}

@Composable
private fun managedPlayPauseIcon(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    onToggle: () -> Unit
) {
    // Starts from false, so the play glyph shows until the manager reports playback.
    val isPlaying by previewManager.playingState.collectAsState(false)
    // The icon shows the action a tap would take: play while stopped, pause while playing.
    playPauseIcon(modifier = modifier, showPlayButton = !isPlaying, onToggle = onToggle)
}

@Composable
private fun playPauseIcon(
    modifier: Modifier = Modifier,
    showPlayButton: Boolean,
    onToggle: () -> Unit
) {
    Icon(
        modifier = modifier
            .size(35.dp)
            .padding(8.dp)
            .clickable(
                onClick = onToggle
            ),
        painter = painterResource(id = if (showPlayButton) R.drawable.ic_template_play else R.drawable.ic_template_pause),
        contentDescription = null,
        tint = Color.White
    )
}


@Composable
private fun playbackControls(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    visible: Boolean
) {
    // The fixed 35dp row keeps its space while the controls are faded out, so the layout does not
    // shift when they toggle.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .height(35.dp)
            .fillMaxWidth()
            .background(Color.Transparent)
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.ixdenex_bg_color_1))
                    .padding(horizontal = 10.dp)
            ) {
                managedPlayPauseIcon(
                    previewManager = previewManager,
                    onToggle = {
                        previewManager.handle(PlayerAction.Toggle())
                    }
                )
                progressSliderWithText(modifier = Modifier, previewManager = previewManager)
            }
        }
    }
}

@Composable
fun previewSurface(
    modifier: Modifier = Modifier,
    previewUiStateManager: PreviewUiStateManager,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    errorManager: ErrorUiStateManager,
    textManager: TextUiStateManager,
    toolbarUiStateManager: ToolbarManager,
    editorNavigator: TemplateEditorNavigator,
    onInit: (SurfaceView) -> Unit
) {

    val density = LocalDensity.current
    val showLoading = previewUiStateManager.isLoading.collectAsState()
    val toolbarState by toolbarUiStateManager.state.collectAsState { it.editorToolbar }
    // Derived once and recomputed from the toolbar state it reads; the bar hides for the
    // suppressed and disabled toolbar states only.
    val playbackVisibility by remember {
        derivedStateOf {
            toolbarState !is ToolbarManager.EditorToolbar.SuppressedToolbarState &&
                toolbarState !is ToolbarManager.EditorToolbar.DisabledToolbarState
        }
    }
    // Zero while loading, and afterwards the manager's output size converted from pixels to dp;
    // for example, 1080 by 1920 px at density 3 gives 360 by 640 dp.
    val canvasSize by remember {
        derivedStateOf {
            if (!showLoading.value) {
                DpSize(
                    with(density) {
                        previewUiStateManager
                            .outputSize().first.toDp()
                    },
                    with(density) {
                        previewUiStateManager
                            .outputSize().second.toDp()
                    }
                )
            } else DpSize(0.dp, 0.dp)
        }
    }
    // Keyed on the owner, so a new owner removes the old observer in onDispose and registers a
    // fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // toolbarState is a delegated property, so this reads the toolbar state at the
                    // moment of the event, not when the observer was made. Playback restarts only
                    // when the toolbar is active and nothing is on the navigator's back stack.
                    if (toolbarState !is ToolbarManager.EditorToolbar.SuppressedToolbarState &&
                        toolbarState !is ToolbarManager.EditorToolbar.DisabledToolbarState &&
                        editorNavigator.isBackStackEmpty) {
                        previewUiStateManager.handle(PlayerAction.Play(false))
                    }
                }
                Lifecycle.Event.ON_PAUSE -> previewUiStateManager.handle(PlayerAction.Pause(false))
                // Destroy is sent from the lifecycle even if the composable is still in place;
                // onDispose only removes the observer.
                Lifecycle.Event.ON_DESTROY -> previewUiStateManager.handle(PlayerAction.Destroy)
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    Box(modifier = modifier
        .wrapContentSize()
        .background(colorResource(R.color.ixdenex_bg_color_1)), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.align(
                Alignment.Center
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight takes the height left in the column and aspectRatio sets the width from it at
            // 9:16; for example, 640dp high gives 360dp wide.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(0.5625f),
                contentAlignment = Alignment.Center
            ) {
                mainPreview(onInit = onInit)
                // Stacked over the preview in the same box, so text boxes line up with the video;
                // canvasSize tells it the output size in dp.
                TextBoundingBox(
                    canvasSize = canvasSize,
                    textManager = textManager,
                    toolbarUiStateManager = toolbarUiStateManager
                )
            }
        }
        // Declared after the column, so the controls, loading spinner and error message draw above
        // the preview in that order.
        playbackControls(previewManager = previewUiStateManager, visible = playbackVisibility)
        CenterProgressLoading(showLoading = showLoading.value)
        ErrorMessage(manager = errorManager)
    }
}

@Composable
private fun RowScope.progressSlider(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager,
    onProgressChange: (Float) -> Unit,
    onProgressChangeFinished: (Duration) -> Unit
) {
    // Needed to tell a drag from playback updates; the slider reports its gestures into this
    // source.
    val interactionSource = remember { MutableInteractionSource() }
    val progressProps = previewManager.progress.collectAsState(ProgressProps())
    val isDragging by interactionSource.collectIsDraggedAsState()
    val onProgressChangeState = rememberUpdatedState(onProgressChange)
    val onProgressChangeFinishedState = rememberUpdatedState(onProgressChangeFinished)
    // Holds the thumb position in milliseconds while the user drags, so incoming playback progress
    // cannot yank the thumb.
    var internalProgress by remember { mutableStateOf(0f) } // Internal state for slider value

    LaunchedEffect(isDragging, progressProps) {
        // On drag start the local value is seeded from the current playback position, so the thumb
        // moves on from where playback was.
        if (isDragging) {
            internalProgress = progressProps.value.progress.toMillis().toFloat() // Convert milliseconds to float for slider's range
        }
    }

    // While dragging the slider shows the user's value; otherwise it follows the manager's
    // progress.
    val value = if (isDragging) internalProgress else progressProps.value.progress.toMillis().toFloat()

    // With steps = 50 the range splits into 51 equal gaps; for a 10,200 ms max each stop is 200 ms
    // apart.
    Slider(
        modifier = modifier
            .weight(1f)
            .defaultMinSize(minWidth = 0.dp, minHeight = 0.dp),
        value = value,
        onValueChange = { newValue ->
            internalProgress = newValue
            onProgressChangeState.value(newValue)
        },
        colors = SliderDefaults.colors(
            thumbColor = SelectMusicColors.borderGrey,
            activeTrackColor = SelectMusicColors.borderGrey,
            inactiveTrackColor = colorResource(id = R.color.off_white),
            activeTickColor = SelectMusicColors.borderGrey,
            inactiveTickColor = colorResource(id = R.color.off_white)
        ),
        valueRange = 0f..progressProps.value.max.toMillis().toFloat(),
        steps = 50,
        interactionSource = interactionSource,
        onValueChangeFinished = {
            val newValueInDuration = Duration.ofMillis(internalProgress.roundToLong())
            onProgressChangeFinishedState.value(newValueInDuration)
        }
    )

    // Shows the manager's ready-made progress text in a fixed 64dp width, so the slider width does
    // not change as the text changes.
    Text(
        text = progressProps.value.text,
        fontSize = 10.sp,
        color = colorResource(R.color.black),
        textAlign = TextAlign.Center,
        modifier = modifier.width(64.dp)
    )
}

@Composable
private fun RowScope.progressSliderWithText(
    modifier: Modifier = Modifier,
    previewManager: PreviewUiStateManager
) {
    val scope = LocalViewModelScope.current
    // Joins two stages of seeking: Seeking on each change while dragging, then one Seek with the
    // final position.
    return progressSlider(
        modifier = modifier,
        previewManager = previewManager,
        onProgressChange = { newValue ->
            val duration = Duration.ofMillis(newValue.toLong())
            previewManager.handle(PlayerAction.Seeking(duration))
        },
        onProgressChangeFinished = { duration ->
            scope.launch(Dispatchers.Main) {
                previewManager.handle(PlayerAction.Seek(duration))
            }
        }
    )
}
