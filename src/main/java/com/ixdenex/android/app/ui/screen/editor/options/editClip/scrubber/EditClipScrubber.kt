/*
 * Renders a horizontal strip of video-frame thumbnails with a fixed cursor drawn over its centre,
 * and keeps the strip's scroll position and a playback time in step in both directions.
 * ScrubberTimeline flattens the timeline bundle into ScrubberItem thumbnails and spacers, then
 * hands the LazyRow's state to JumpToPoint and Scrubber. When the user scrolls, the first visible
 * item and its pixel offset are turned into a Duration through emitScrubbedTime. During playback,
 * the player's progress is turned back into an item index and offset to move the strip. Both
 * directions use the same mapping: an item's durationRange.start plus its offset divided by
 * maxWidth, times timePerFrame.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.util.ui.clickableSingle
import com.ixdenex.android.editor.ve.editor.player.PlayerState
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.time.Duration
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Stacks the cursor over the timeline in a centred Box, so the cursor marks the horizontal middle
 * of the strip; the callbacks pass straight through to ScrubberTimeline.
 */
@Composable
fun EditClipScrubber(
    timelineStateManager: TimelineStateManager,
    onScrubbing: () -> Unit,
    onScrubbed: (Duration) -> Unit,
    onScrolling: (Boolean) -> Unit,
    onFrameClicked: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        ScrubberTimeline(
            timelineStateManager = timelineStateManager,
            onScrubbing = onScrubbing,
            onScrubbed = onScrubbed,
            onScrolling = onScrolling,
            onFrameClicked = onFrameClicked,
            modifier = Modifier.height(TimelineDimens.frameHeight)
        )
        // Declared after the timeline so it is drawn on top of the thumbnails.
        ScrubberCursor()
    }
}

/**
 * A small rounded bar sized from TimelineDimens.paddingStart by largeSpace; it carries no state
 * and takes no input.
 */
@Composable
fun ScrubberCursor(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(width = TimelineDimens.paddingStart, height = TimelineDimens.largeSpace)
            .background(color = SelectMusicColors.blueAccent, shape = RoundedCornerShape(2.dp))
    )
}

/**
 * Collects the timeline, start point and player flows, builds the flat item list and lays it out
 * in a LazyRow, then attaches the jump and scrub effects to the same LazyListState.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ScrubberTimeline(
    timelineStateManager: TimelineStateManager,
    onScrubbing: () -> Unit,
    onScrubbed: (Duration) -> Unit,
    onScrolling: (Boolean) -> Unit,
    onFrameClicked: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val timelineManagerState = timelineStateManager.timelineState.collectAsState(initial = TimelineState())
    val timelineStartPointState = timelineStateManager.startPointState.collectAsState(initial = TimelineStartPoint())
    val playerState = timelineStateManager.playerState.collectAsState()

    val configuration = LocalConfiguration.current
    // Half the screen width is used as horizontal content padding so the first and last frames can
    // be scrolled to the centre, under the cursor. It is computed once when first remembered and
    // is not reassigned here.
    var paddingValue by remember {
        mutableStateOf(
            DpOffset(
                x = configuration.screenWidthDp.dp / 2,
                y = 0.dp
            )
        )
    }

    val timelineState = timelineManagerState.value
    val density = LocalDensity.current
    val listState = rememberLazyListState()

    // Rebuilt only when the bundle content changes, with the frame height and clip spacing
    // converted to pixels at that moment; every effect below indexes into this same list.
    val flattenedList = remember(timelineState.bundle.content) {
        val frameHeightPx = with(density) { TimelineDimens.frameHeight.toPx() }
        val clipSpacingPx = with(density) { TimelineDimens.smallSpace.toPx() }
        ScrubberItemBuilder.buildItems(timelineState.bundle.content, frameHeightPx, clipSpacingPx)
    }

    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(horizontal = paddingValue.x)
    ) {
        // Stable ids let animateItem move frames instead of recreating them when clips
        // change.
        items(flattenedList, key = { frames -> frames.id }) { item ->
            when (item) {
                is ScrubberItem.Data -> {
                    GlideImage(
                        imageModel = { item.data },
                        modifier = Modifier
                            .aspectRatio(item.data.scaledFrame)
                            .background(color = Color.Black)
                            .clickableSingle(indication = null) {
                                // Reports the clip's index in the bundle, not the item's position
                                // in the flat list.
                                onFrameClicked(item.indexInBundle)
                            }
                            .animateItem(fadeInSpec = null, fadeOutSpec = null)
                            .composed {
                                // Only frames of the highlighted clip get a drawBehind outline.
                                // Other frames return the modifier unchanged.
                                if (item.indexInBundle == timelineState.highlightedIndex) {
                                    drawBehind {
                                        // Lines are stroked centred on their path, so half the
                                        // width falls outside the frame; the vertical lines run
                                        // halfBorderWidth past the top and bottom so they meet the
                                        // horizontal strokes at the corners.
                                        val borderWidth = density.run { TimelineDimens.paddingEnd.toPx() }
                                        val halfBorderWidth = borderWidth / 2
                                        // bundle.content holds one frame list per clip, so a frame
                                        // is the clip's last when its frameOrder equals that
                                        // list's size minus one.
                                        val isLastFrame = item.data.frameOrder ==
                                            timelineState.bundle.content[item.indexInBundle].size - 1

                                        if (item.data.isFirstFrame) {
                                            // draw left border
                                            drawLine(
                                                color = SelectMusicColors.borderGrey,
                                                strokeWidth = borderWidth,
                                                start = Offset(0f, -halfBorderWidth),
                                                end = Offset(0f, item.maxWidth + halfBorderWidth),
                                            )
                                        }
                                        // The drawing treats item.maxWidth as the frame's height,
                                        // so maxWidth * scaledFrame is its width under
                                        // aspectRatio(scaledFrame), and the right border sits at
                                        // that x.
                                        if (isLastFrame) {
                                            // draw right border
                                            drawLine(
                                                color = SelectMusicColors.borderGrey,
                                                strokeWidth = borderWidth,
                                                start = Offset(
                                                    item.maxWidth * item.data.scaledFrame,
                                                    -halfBorderWidth
                                                ),
                                                end = Offset(
                                                    item.maxWidth * item.data.scaledFrame,
                                                    item.maxWidth + halfBorderWidth
                                                ),
                                            )
                                        }
                                        // draw top border
                                        drawLine(
                                            color = SelectMusicColors.borderGrey,
                                            strokeWidth = borderWidth,
                                            start = Offset(0f, 0f),
                                            end = Offset(item.maxWidth * item.data.scaledFrame, 0f),
                                        )
                                        // draw bottom border
                                        drawLine(
                                            color = SelectMusicColors.borderGrey,
                                            strokeWidth = borderWidth,
                                            start = Offset(0f, item.maxWidth),
                                            end = Offset(item.maxWidth * item.data.scaledFrame, item.maxWidth),
                                        )
                                    }
                                } else {
                                    this
                                }
                            },
                        imageOptions = ImageOptions(contentScale = ContentScale.FillHeight),
                        previewPlaceholder = R.drawable.ic_timeline_placeholder,
                        loading = {
                            Image(
                                painter = painterResource(R.drawable.ic_timeline_placeholder),
                                contentDescription = null
                            )
                        },
                        failure = {
                            Image(
                                painter = painterResource(R.drawable.ic_timeline_placeholder),
                                contentDescription = null
                            )
                        }
                    )
                }
                else -> {
                    // Items that are not Data become fixed-width spacers of
                    // TimelineDimens.smallSpace between clips.
                    Box(
                        modifier = Modifier
                            .animateItem(fadeInSpec = null, fadeOutSpec = null)
                            .width(TimelineDimens.smallSpace)
                            .fillMaxHeight()
                    )
                }
            }
        }
    }

    // Both effects receive the same listState and flattenedList, so list indexes and scroll
    // offsets mean the same thing to each of them.
    JumpToPoint(listState = listState, startPoint = timelineStartPointState.value, flattenedList = flattenedList)
    Scrubber(
        listState = listState,
        playbackState = playerState,
        flattenedList = flattenedList,
        onScrubbing = onScrubbing,
        onScrubbed = onScrubbed,
        onScrolling = onScrolling
    )
}

/**
 * Runs four effects on one LazyListState: snapping off spacers when a scroll ends, reporting
 * scrubbed times while scrolling, forwarding scroll start and stop, and following playback
 * progress when the user is not scrolling.
 */
@Composable
private fun Scrubber(
    listState: LazyListState,
    playbackState: State<PlayerState>,
    flattenedList: List<ScrubberItem>,
    onScrubbing: () -> Unit,
    onScrubbed: (Duration) -> Unit,
    onScrolling: (Boolean) -> Unit,
) {
    val onScrubbingState = rememberUpdatedState(onScrubbing)
    val onScrubbedState = rememberUpdatedState(onScrubbed)

    // Records that a scroll or drag has happened since composition, which is how the snap effect
    // tells a scroll that just ended from a list that was never scrolled.
    var previousIsScrolling by remember {
        mutableStateOf(false)
    }

    val draggingState = listState.interactionSource.collectIsDraggedAsState()

    // Restarts whenever scrolling starts or stops or the list changes. It decides whether a
    // finished scroll left a spacer under the cursor.
    LaunchedEffect(listState.isScrollInProgress, flattenedList, playbackState) {
        if (flattenedList.isEmpty()) return@LaunchedEffect

        // This is an OR with its own old value, so once true it stays true here.
        previousIsScrolling = listState.isScrollInProgress || draggingState.value || previousIsScrolling

        val notScrolling = !listState.isScrollInProgress && !draggingState.value
        if ((playbackState.value as? PlayerState.Pause)?.isVideoEnd == true) {
            // video reached EOS, don't handle snap scrolling.
            return@LaunchedEffect
        }
        // Snapping happens only when the player is not Playing, nothing is moving, and a scroll or
        // drag has happened earlier.
        if (playbackState.value !is PlayerState.Playing && notScrolling && previousIsScrolling) {
            // The scroll position is measured from the end of the start padding, the centre where
            // the cursor sits, so the first visible item is the one under the cursor.
            val highlightedItemIndex = listState.firstVisibleItemIndex
            flattenedList.getOrNull(highlightedItemIndex)?.let { item ->
                // only snap scroll if firstVisibleItem is a padding/space item.
                if (item is ScrubberItem.Padding) {
                    // Moves to the frame right after the spacer, one pixel into it, so that frame
                    // becomes the first visible item.
                    listState.animateScrollToItem(index = highlightedItemIndex + 1, scrollOffset = 1)
                }
            }
        }
    }

    // Returns at once unless a scroll or drag is in progress. Because the effect restarts when
    // isScrollInProgress changes, the collector below lives only while scrolling.
    LaunchedEffect(flattenedList, listState.isScrollInProgress, draggingState) {
        if (!listState.isScrollInProgress && !draggingState.value) {
            return@LaunchedEffect
        }

        // Each change in pixel offset becomes a time. An offset of 60 on a 120 px item with
        // timePerFrame 1000 and a range starting at 3000 reports 3500 ms.
        snapshotFlow { listState.firstVisibleItemScrollOffset }.collect { scrollOffset ->
            val item = flattenedList.getOrNull(listState.firstVisibleItemIndex)
            item?.let {
                emitScrubbedTime(scrollOffset, it, onScrubbedState.value)
            }
        }
    }

    // Keyed only on listState, so this collector lasts for the whole composition and sees every
    // start and stop of scrolling.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { isScrolling ->
                if (draggingState.value) {
                    onScrubbingState.value()
                }
                // Each change is reported 50 ms later in its own child coroutine. Earlier launches
                // are not cancelled, so every transition is still delivered, in order.
                launch {
                    delay(50)
                    onScrolling(isScrolling)
                }
            }
    }

    // Follows playback only while the user is not scrolling. When scrolling starts, the restart
    // cancels the collector, so user scrolling takes precedence over playback.
    LaunchedEffect(flattenedList, playbackState, listState.isScrollInProgress) {
        if (flattenedList.isEmpty() || listState.isScrollInProgress) {
            return@LaunchedEffect
        }

        snapshotFlow { playbackState.value }
            .filter { it is PlayerState.Playing || it is PlayerState.Pause }
            .collect {
                val progressTs = it.progress.toMillis()
                // The first item whose inclusive range holds the progress wins, so a time on a
                // shared boundary maps to the earlier item.
                val index = flattenedList
                    .indexOfFirst { item -> progressTs in item.durationRange.start..item.durationRange.end }
                    .takeIf { index -> index >= 0 && index <= flattenedList.lastIndex }
                index?.let {
                    val item = flattenedList[it]
                    // Spacer items use 1 ms per pixel unit instead of a frame's timePerFrame.
                    val timePerFrame =
                        if (item is ScrubberItem.Data) item.data.timePerFrame.toFloat() else 1f
                    // This is the inverse of emitScrubbedTime. Progress 3500 in an item starting
                    // at 3000 with timePerFrame 1000 and maxWidth 120 gives 0.5 * 120 = 60 px.
                    val scrollOffset =
                        (progressTs - item.durationRange.start) / timePerFrame * item.maxWidth
                    listState.scrollToItem(index = it, scrollOffset = scrollOffset.toInt())
                }
            }
    }
}

/**
 * Scrolls once to a requested point inside a clip each time startPoint.timestamp changes, unless
 * the user is already scrolling.
 */
@Composable
private fun JumpToPoint(
    listState: LazyListState,
    startPoint: TimelineStartPoint,
    flattenedList: List<ScrubberItem>
) {
    // Only the timestamp is a key, so a changed list or clip index alone does not trigger a new
    // jump.
    LaunchedEffect(startPoint.timestamp) {
        if (listState.isScrollInProgress) {
            return@LaunchedEffect
        }

        // Finds the first thumbnail of the requested clip; a timestamp of -1 or an unknown clip
        // index cancels the jump.
        val startItemIndex = flattenedList.indexOfFirst {
            it is ScrubberItem.Data && it.indexInBundle == startPoint.clipIndex
        }
        if (startItemIndex == -1 || startPoint.timestamp == -1L) {
            return@LaunchedEffect
        }

        val startItem = flattenedList.getOrNull(startItemIndex) as? ScrubberItem.Data
            ?: return@LaunchedEffect
        // clipDuration is added to the first frame's startTime to give the absolute target time.
        val startPointTs = startPoint.clipDuration + startItem.data.startTime
        // This assumes the clip's frames sit next to each other and share one timePerFrame. With
        // clipDuration 2500 and timePerFrame 1000, the target is two items past the first frame.
        val pointClipIndex = startItemIndex + startPoint.clipDuration.floorDiv(startItem.data.timePerFrame).toInt()

        val pointClip =  flattenedList
            .getOrNull(pointClipIndex)
            as? ScrubberItem.Data ?: return@LaunchedEffect
        // In that example, if the target frame starts 2000 after the first frame, the remaining
        // 500 ms over 1000 ms per frame gives half of maxWidth as the offset.
        val calculatedOffset =
            (startPointTs - pointClip.data.startTime).toFloat() / pointClip.data.timePerFrame * pointClip.maxWidth

        listState.scrollToItem(pointClipIndex, calculatedOffset.roundToInt())
    }
}

/**
 * Turns a first-visible-item pixel offset into a playback time and sends it to onScrubbed; spacer
 * items report nothing.
 */
private fun emitScrubbedTime(
    scrollOffset: Int,
    item: ScrubberItem,
    onScrubbed: (Duration) -> Unit
) {
    when (item) {
        is ScrubberItem.Data -> {
            val timePerFrame: Float = item.data.timePerFrame.toFloat()
            // The offset divided by maxWidth is the fraction of the frame scrolled past; times
            // timePerFrame plus the range start gives milliseconds, floored at zero before
            // conversion.
            val progressMillis = scrollOffset / item.maxWidth * timePerFrame + item.durationRange.start
            // protect against negative values
            onScrubbed(Duration.ofMillis(progressMillis.coerceAtLeast(0f).toLong()))
        }
        else -> {}
    }
}
