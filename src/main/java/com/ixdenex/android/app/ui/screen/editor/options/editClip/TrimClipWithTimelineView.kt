/*
 * Composes a clip trimming panel: a scrollable strip of frame thumbnails, two trim handles laid
 * over it, a fixed cursor, the selected length, an instruction line and cancel and save buttons.
 * The trim start and end come from the edit-clip manager's trimming state, and the first frame's
 * timing sets the pixel and millisecond multipliers that the scrub handlers, the drag listeners
 * and the handle offsets all share. Playback positions from the manager's playback provider are
 * clamped to the trim range and scroll the strip to the matching frame. Save and cancel hand the
 * time states to their helpers on the caller's scope, and leaving composition releases the clip
 * selection.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.TrimmingUiState
import com.ixdenex.android.app.ui.screen.editor.options.BaseColumn
import com.ixdenex.android.app.ui.screen.editor.options.CancelSaveButtonsRow
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.ScrubberCursor
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineFrame
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineStateManager
import com.ixdenex.android.app.util.ui.interceptTouches
import com.ixdenex.android.domain.entity.editor.Clip
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
fun TrimClipWithTimelineView(
    modifier: Modifier = Modifier,
    navController: NavController = rememberNavController(),
    contentHeight: Dp = 166.dp,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    editClipManager: EditClipUiStateManager,
    timelineStateManager: TimelineStateManager,
    scope: CoroutineScope,
    triggerHaptic: () -> Unit,
) {
    // Keyed on Unit, so it is set up once; the release runs on the caller's scope because uiScope
    // is cancelled as soon as this composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            scope.launch { releaseEditClipSelection(editClipManager) }
        }
    }
    // Scrubber state
    val lazyListState = rememberLazyListState()
    val density = LocalDensity.current

    val configuration =
        LocalConfiguration.current

    // Milliseconds covered by one thumbnail; it stays 0 until frames arrive, and the scroll step
    // checks for 0 before dividing by it.
    val maxTimePerFrame = remember {
        mutableStateOf(0)
    }

    // Milliseconds per pixel, shared by the scrub handlers, the handle drag listeners and the
    // scroll lambda; it stays 0 until the first frame is known.
    var pxToTimeMultiplier = remember {
        mutableStateOf(0f)
    }
    // Pixels per millisecond, the inverse of the value above, used to place the trim handles.
    var timeToPxMultiplier = remember {
        mutableStateOf(0f)
    }

    // Starts empty, so the frame effect below returns early until real frames are emitted.
    val clipFrames = editClipManager.timelineFrames.collectAsState(emptyList<TimelineFrame>())

    val trimmingClipState = editClipManager.trimmingUiState.collectAsState(TrimmingUiState())

    // Save is enabled while the manager is not processing, and it starts enabled before the first
    // value arrives.
    val isSaveEnabled = editClipManager.processing.map { !it }.collectAsState(true)

    // Trim start and end in the clip's own time, in milliseconds; selectedTimeText and both handle
    // offsets are derived from them.
    val startTimeInMs = remember {
        mutableStateOf(0L)
    }
    val endTimeInMs = remember {
        mutableStateOf(0L)
    }

    // Images get no left handle, so only their end can be moved.
    val enableLeftTrim = remember {
        mutableStateOf(false)
    }

    val selectedTimeText = remember {
        derivedStateOf {
            "${(endTimeInMs.value - startTimeInMs.value) / 1000f}s"
        }
    }

    // End of the clip before the highlighted one, or 0 for the first clip; it is passed to save.
    val selectedClipDurationOffset = remember {
        mutableStateOf<Long>(0)
    }

    // Position on the ixdenex when trimming began; cancel passes it back to its helper.
    var initialStartTimeInIxdenex = remember {
        mutableStateOf(0L)
    }

    var initialTrimClipStartTime = remember {
        mutableStateOf<Long>(0)
    }

    val initialLoad = remember {
        mutableStateOf(true)
    }

    // Cursor time inside the clip, shared and changed by the scrub handlers, the drag listeners,
    // the scroll lambda and the playback collector.
    val currentCursorPositionMs = remember {
        mutableStateOf(0L)
    }

    // One holder shared by both handles' start, drag and end listeners.
    val dragHandleState = rememberDragHandleState(triggerHaptic = triggerHaptic)

    // Restarts whenever the trimming state changes; the collectLatest below never completes on its
    // own, so only a new key or leaving composition stops it.
    LaunchedEffect(trimmingClipState.value) {
        val clip = trimmingClipState.value.clip ?: return@LaunchedEffect
        startTimeInMs.value = clip.startTime
        endTimeInMs.value = clip.endTimeDuration?.toMillis() ?: 0L
        enableLeftTrim.value = !clip.isImage()

        initialStartTimeInIxdenex.value = trimmingClipState.value.positionMsOnIxdenex
        // The playback value read here is the state's duration field, converted to milliseconds
        // and used as the cursor position.
        editClipManager.playbackProvider.playbackState.map { it.duration.toMillis() }.collectLatest { positionMs ->
            currentCursorPositionMs.value = positionMs.coerceIn(startTimeInMs.value, endTimeInMs.value)
            if (maxTimePerFrame.value > 0) {
                // Maps time to a thumbnail index: 7000 ms at 1000 ms per frame scrolls to item 7.
                lazyListState.scrollToItem((currentCursorPositionMs.value / maxTimePerFrame.value).toInt())
            }
        }
    }

    // A thumbnail's width is taken as the handle size, so with a 40 px handle and 1000 ms per
    // frame, px-to-time is 25 ms per px and time-to-px is 0.025 px per ms.
    LaunchedEffect(clipFrames.value) {
        val frameWidthPx = with(density) { TimelineDimens.handleSize.toPx() }
        val firstFrame = clipFrames.value.firstOrNull() ?: return@LaunchedEffect
        maxTimePerFrame.value = firstFrame.timePerFrame.toInt()
        pxToTimeMultiplier.value = maxTimePerFrame.value / frameWidthPx
        timeToPxMultiplier.value = frameWidthPx / maxTimePerFrame.value
    }

    val clipBubblesState = timelineStateManager.getClipBubblesState().collectAsState()

    // Runs again when the bubble state or the initial ixdenex position changes, since both feed
    // the trim start computed here.
    LaunchedEffect(clipBubblesState.value, initialStartTimeInIxdenex.value) {
        // No highlighted clip or no ranges leaves the offset and the initial trim start unchanged.
        if (clipBubblesState.value.highlightedIndex == -1) return@LaunchedEffect
        if (clipBubblesState.value.durationRangeList.isEmpty()) return@LaunchedEffect
        // Clips before the selected one end where the selected clip begins
        selectedClipDurationOffset.value =
            clipBubblesState.value.durationRangeList.getOrNull(clipBubblesState.value.highlightedIndex - 1)?.end?.toLong() ?: 0L
        // Start of the highlighted clip itself on the ixdenex, or 0 if the index has no range.
        val clipStartInIxdenex =
            clipBubblesState.value.durationRangeList.getOrNull(clipBubblesState.value.highlightedIndex)?.start?.toLong() ?: 0L
        // A position before the clip's start would give a negative clip time, so the earlier value
        // is kept.
        if (initialStartTimeInIxdenex.value < clipStartInIxdenex) return@LaunchedEffect
        // Converts the ixdenex position into the clip's own time. For example, a position of 12000
        // ms, a clip starting at 10000 ms and a trim start of 3000 ms give 5000 ms.
        initialTrimClipStartTime.value =
            initialStartTimeInIxdenex.value - clipStartInIxdenex + startTimeInMs.value
    }

    // Tied to this composition and used only to scroll the strip.
    val uiScope = rememberCoroutineScope()

    // Converts the trim start to a pixel offset through the list's scroll state and then to dp, so
    // the handle follows scrolling as well as start changes.
    val leftHandleOffset = remember {
        derivedStateOf {
            with(density) {
                lazyListState.timeToScrollOffset(startTimeInMs.value, timeToPxMultiplier.value).toDp()
            }
        }
    }

    // Same as the left handle, driven by the trim end.
    val rightHandleOffset = remember {
        derivedStateOf {
            with(density) {
                lazyListState.timeToScrollOffset(endTimeInMs.value, timeToPxMultiplier.value).toDp()
            }
        }
    }

    // Horizontal centre of the screen, passed to the drag end handler.
    val midPointDpOffset = remember {
        mutableStateOf(DpOffset(configuration.screenWidthDp.dp / 2, 0.dp))
    }

    BaseColumn(
        modifier.interceptTouches(),
        contentHeight,
        Arrangement.SpaceBetween,
        Alignment.CenterHorizontally,
    ) {
        // Children are drawn in declaration order, so the trimmer sits over the thumbnails and the
        // cursor over both.
        Box(
            modifier = Modifier
                .padding(bottom = 6.dp)
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // Both scrub handlers share the same list state, px-to-time multiplier and cursor
            // state.
            FullVideoTimeline(
                Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                lazyListState,
                clipFrames.value,
                ScrubStartAction(scope, lazyListState, editClipManager, pxToTimeMultiplier, currentCursorPositionMs),
                ScrubbedHandler(scope, lazyListState, editClipManager, pxToTimeMultiplier, currentCursorPositionMs),
            )
            // Handle offsets are passed as lambdas so they are read inside the trimmer, and the
            // start and end listeners receive the two time states in swapped order.
            TimelineTrimmer(
                Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                enableLeftTrim.value,
                { leftHandleOffset.value },
                { rightHandleOffset.value },
                { scrollAmount: Dp ->
                    val scrollPx = with(density) { scrollAmount.toPx() }
                    // Moves the cursor by the scrolled distance in time: 10 px at 25 ms per px
                    // adds 250 ms.
                    currentCursorPositionMs.value += (scrollPx * pxToTimeMultiplier.value).toLong()
                    // The cursor time is updated before the scroll is launched, and the scroll
                    // runs on uiScope because scrollBy suspends.
                    uiScope.launch { lazyListState.scrollBy(scrollPx) }
                },
                LeftHandleDragStartListener(dragHandleState, scope, lazyListState),
                RightHandleDragStartListener(dragHandleState, scope, lazyListState),
                StartHandleDragListener(
                    density, lazyListState, trimmingClipState, scope, pxToTimeMultiplier,
                    endTimeInMs, startTimeInMs, editClipManager, dragHandleState, currentCursorPositionMs,
                ),
                EndHandleDragListener(
                    density, lazyListState, trimmingClipState, scope, pxToTimeMultiplier,
                    startTimeInMs, endTimeInMs, editClipManager, dragHandleState, currentCursorPositionMs,
                ),
                TrimDragEndHandler(
                    scope, startTimeInMs, endTimeInMs, lazyListState, uiScope, editClipManager,
                    dragHandleState, midPointDpOffset, currentCursorPositionMs,
                ),
            )
            // Declared last, so it is drawn above the thumbnails and the trim handles.
            ScrubberCursor()
        }
        // The lambda defers reading the derived text to the child, so a change in the selected
        // time recomposes the text there.
        SelectedDurationText(selectedTime = { selectedTimeText.value })
        // Fixed one-line hint under the duration.
        Text(
            text = stringResource(R.string.instruction_trim_clip),
            color = colorResource(R.color.dusty_gray),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
        // The save position is the cursor's place in the ixdenex. For example, an offset of 10000
        // ms, a cursor at 7000 ms and a start of 3000 ms give 14000 ms.
        TrimBar(
            scope,
            isSaveEnabled.value,
            onSave = {
                saveTrimAndClose(
                    editClipManager,
                    navController,
                    endTimeInMs,
                    startTimeInMs,
                    currentCursorPositionMs,
                    selectedClipDurationOffset,
                )
            },
            onCancel = {
                cancelTrimAndClose(editClipManager, navController, initialStartTimeInIxdenex)
            },
        )
    }
}

/**
 * Puts the formatted time, such as 5.0s for a range of 3000 to 8000 ms, into the trim label
 * string.
 */
@Composable
private fun SelectedDurationText(
    modifier: Modifier = Modifier,
    selectedTime: () -> String,
) {
    Text(
        text = stringResource(R.string.label_trim_clip_time, selectedTime()),
        modifier = modifier,
        color = Color.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}

/**
 * The save and cancel callbacks suspend, so each tap and back press launches them on
 * Dispatchers.Main in the given scope.
 */
@Composable
private fun TrimBar(
    scope: CoroutineScope,
    enableSave: Boolean,
    onSave: suspend () -> Unit,
    onCancel: suspend () -> Unit,
) {
    // Back runs the same cancel path as the cancel button.
    BackHandler {
        scope.launch(Dispatchers.Main) { onCancel() }
    }
    // Gesture exclusion stops system edge gestures from taking touches on the button row.
    CancelSaveButtonsRow(
        Modifier.systemGestureExclusion(),
        { scope.launch(Dispatchers.Main) { onCancel() } },
        enableSave,
        { scope.launch(Dispatchers.Main) { onSave() } },
    )
}

@Composable
fun rememberDragHandleState(
    type: DragType = DragType.None,
    triggerHaptic: () -> Unit,
): DragStateHolder {
    // The holder is created on first composition only, so later type or triggerHaptic arguments do
    // not reach it.
    return remember { DragStateHolder(type, triggerHaptic) }
}

// Videos are limited by their media length, images may be stretched up to 30 seconds
internal fun isValidTrimDuration(clip: Clip, duration: Duration): Boolean {
    // The limits are inclusive: a 10 s video accepts exactly 10 s and rejects 12 s, and anything
    // not a video accepts up to 30000 ms.
    return if (clip.isVideo()) duration <= clip.mediaDuration else duration.toMillis() <= 30000L
}

/**
 * Raises a duration to the minimum: 200 ms with a 500 ms minimum gives 500 ms, while 500 ms or
 * more is returned as it is.
 */
private fun coerceDurationAtLeast(duration: Duration, minimum: Duration): Duration {
    return if (duration < minimum) minimum else duration
}
