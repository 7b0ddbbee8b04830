/*
 * Draws a clip trimmer strip with a draggable handle on each side of a selected range, dimming
 * everything outside it and outlining the range with red lines along the top and bottom. Handle
 * positions are never stored here: the caller supplies them as lambdas returning Dp, and drag
 * deltas are handed back as proposed positions through the onDragging callbacks. These lambdas are
 * read inside offset and draw blocks, so position changes move the handles during layout and
 * drawing. The LazyListState extensions map times in milliseconds to pixel offsets and back for a
 * list whose items each span one frame of equal width.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ixdenex.android.R
import java.time.Duration
import kotlin.math.roundToLong

/**
 * The left handle image is shifted left by this width so it sits just outside the selection, while
 * the right handle starts exactly at the right edge.
 */
private val handleWidth = 20.dp
/**
 * When a proposed handle position comes within this distance of either screen edge, the drag also
 * asks the caller to scroll.
 */
private val scrollEdgeThreshold = 60.dp

@Composable
fun TimelineTrimmer(
    modifier: Modifier,
    enableLeftTrim: Boolean,
    leftHandle: () -> Dp,
    rightHandle: () -> Dp,
    onRequestScrollDp: (Dp) -> Unit,
    onStartDraggingToLeft: () -> Unit,
    onStartDraggingToRight: () -> Unit,
    onDraggingToLeft: (Dp) -> Unit,
    onDraggingToRight: (Dp) -> Unit,
    onDraggingStopped: (DragType, Dp, Dp) -> Unit
) {
    // These callbacks are invoked from lambdas captured by the draggable modifiers, so
    // rememberUpdatedState makes those lambdas call the latest callback passed in.
    val onDragLeftStarted by rememberUpdatedState(onStartDraggingToLeft)
    val onDragRightStarted by rememberUpdatedState(onStartDraggingToRight)
    val onDraggingStopped by rememberUpdatedState(onDraggingStopped)
    // Each flag disables the opposite handle's draggable, so only one handle can move at a time.
    var isDraggingLeft by remember {
        mutableStateOf(false)
    }
    var isDraggingRight by remember {
        mutableStateOf(false)
    }
    val density = LocalDensity.current

    // Serves both as the edge limit for auto scrolling and as the width of each dimming box.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // The pixel delta is converted to dp and added to the caller's current left position; when
    // left trim is disabled, the delta is dropped and nothing is reported.
    val leftDragState = rememberDraggableState { delta ->
        if (!enableLeftTrim) return@rememberDraggableState
        val deltaDp = with(density) { delta.toDp() }
        val newLeftHandle = leftHandle() + deltaDp
        when {
            // For example, a handle at 50dp dragged by 3dp gives 53dp, which is under 60dp, so a
            // 5dp scroll to the left is requested and the handle is reported at 48dp to move along
            // with the content.
            newLeftHandle < scrollEdgeThreshold -> {
                onRequestScrollDp(-5.dp)
                onDraggingToLeft(newLeftHandle - 5.dp)
            }

            newLeftHandle > screenWidth - scrollEdgeThreshold -> {
                onRequestScrollDp(5.dp)
                onDraggingToLeft(newLeftHandle + 5.dp)
            }

            else -> {
                onDraggingToLeft(newLeftHandle)
            }
        }
    }
    // Mirrors the left handle's edge scrolling, with no enable check.
    val rightDragState = rememberDraggableState { delta ->
        val deltaDp = with(density) { delta.toDp() }
        val newRightHandle = rightHandle() + deltaDp
        when {
            newRightHandle < scrollEdgeThreshold -> {
                onRequestScrollDp(-5.dp)
                onDraggingToRight(newRightHandle - 5.dp)
            }

            newRightHandle > screenWidth - scrollEdgeThreshold -> {
                onRequestScrollDp(5.dp)
                onDraggingToRight(newRightHandle + 5.dp)
            }

            else -> {
                onDraggingToRight(newRightHandle)
            }
        }
    }

    Box(
        modifier = modifier.fillMaxWidth().height(40.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Box(
            modifier = Modifier
                .offset {
                    // Shifts a full-screen-wide box so its right edge lands on the left handle:
                    // with a 400dp screen and the handle at 100dp, the box starts at -300dp.
                    // Clamping at screenWidth keeps the shift from going positive.
                    IntOffset(
                        (leftHandle().coerceAtMost(screenWidth) - screenWidth).roundToPx(),
                        0
                    )
                }
                .width(screenWidth)
                .height(40.dp)
                .background(Color.Black.copy(alpha = 0.5f))
        )

        // Drag Handle Left
        Image(
            painter = painterResource(R.drawable.ic_drag_handle_left),
            contentDescription = "Adjust Left",
            modifier = Modifier
                .width(handleWidth)
                .offset {
                    // The left handle sits one handleWidth before the left position, so its right
                    // edge touches the selected range.
                    IntOffset(
                        x = (leftHandle() - handleWidth).roundToPx(),
                        y = 0
                    )
                }
                .draggable(
                    state = leftDragState,
                    orientation = Orientation.Horizontal,
                    enabled = !isDraggingRight,
                    onDragStarted = {
                        if (enableLeftTrim) {
                            // Start is flagged and reported only when left trim is enabled; on
                            // stop, DragType.Left and both positions are reported only while the
                            // left position is not past the right one.
                            isDraggingLeft = true
                            onDragLeftStarted()
                        }
                    },
                    onDragStopped = {
                        val leftHandle = leftHandle()
                        val rightHandle = rightHandle()
                        if (leftHandle > rightHandle || !enableLeftTrim) return@draggable

                        onDraggingStopped(DragType.Left, leftHandle, rightHandle)
                        isDraggingLeft = false
                    }
                )
        )

        // The colour is resolved here because colorResource is composable and cannot be called
        // inside the draw scope.
        val ixdenexRed = colorResource(R.color.ixdenex_red)
        Canvas(
            modifier = Modifier.height(40.dp)
        ) {
            // Each 2dp stroke is centred 1dp from its edge, so the top band covers 0 to 2dp and
            // the bottom band covers 38 to 40dp of the strip. Both ends are read from the handle
            // lambdas at draw time.
            val topLinePx = 1.dp.toPx()
            drawLine(
                color = Color(ixdenexRed.value),
                start = Offset(leftHandle().toPx(), topLinePx),
                end = Offset(rightHandle().toPx(), topLinePx),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Square
            )
            val boxHeight = 40.dp.toPx()
            val bottomLinePx = 1.dp.toPx()
            drawLine(
                color = Color(ixdenexRed.value),
                start = Offset(leftHandle().toPx(), boxHeight - bottomLinePx),
                end = Offset(rightHandle().toPx(), boxHeight - bottomLinePx),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Square
            )
        }

        // The right dimming box starts at the right handle, clamped to zero pixels so it never
        // begins before the container's start.
        Box(
            modifier = Modifier
                .offset { IntOffset(rightHandle().roundToPx().coerceAtLeast(0), 0) }
                .width(screenWidth)
                .height(40.dp)
                .background(Color.Black.copy(alpha = 0.5f))
        )

        // Drag Handle Right
        Image(
            painter = painterResource(R.drawable.ic_drag_handle_right),
            contentDescription = "Adjust Right",
            modifier = Modifier
                .width(handleWidth)
                .offset {
                    // Placed exactly at the right position, so the handle extends outward from the
                    // range.
                    IntOffset(
                        x = rightHandle().roundToPx(),
                        y = 0
                    )
                }
                .draggable(
                    state = rightDragState,
                    orientation = Orientation.Horizontal,
                    enabled = !isDraggingLeft,
                    onDragStarted = {
                        isDraggingRight = true
                        onDragRightStarted()
                    },
                    onDragStopped = {
                        val leftHandle = leftHandle()
                        val rightHandle = rightHandle()
                        if (leftHandle > rightHandle) return@draggable

                        onDraggingStopped(DragType.Right, leftHandle, rightHandle)
                        isDraggingRight = false
                    }
                )
        )
    }
}

/**
 * Treats each list item as one frame of timePerFrame milliseconds, with the width taken from the
 * first visible item. The whole-frame count becomes the item index, and the leftover time becomes
 * a proportional pixel offset into that item.
 */
suspend fun LazyListState.scrollToTime(time: Long, timePerFrame: Int) {
    if (layoutInfo.visibleItemsInfo.isEmpty()) return
    val itemWidth = layoutInfo.visibleItemsInfo.first().size
    val timePerFrameMs = timePerFrame.toLong()
    val quotient = time / timePerFrameMs
    val remainder = time % timePerFrameMs
    // For example, time 2500 with 1000 ms frames and 80px items gives index 2 and an offset of 80
    // * 500 / 1000 = 40px.
    val itemBasedScrollOffset = ((itemWidth * remainder) / timePerFrameMs)

    // Negative frame index: nothing to scroll to
    if (quotient < 0) return

    scrollToItem(
        index = quotient.toInt(),
        scrollOffset = itemBasedScrollOffset.toInt()
    )
}

/**
 * Converts a handle time to a pixel position relative to the viewport. It multiplies the time by
 * timeToPxMultiplier to get an absolute content position, then subtracts the scrolled distance
 * (whole items times item width, plus the partial scroll into the first visible item) and the
 * viewport start offset.
 */
fun LazyListState.timeToScrollOffset(handleTimeInMs: Long, timeToPxMultiplier: Float): Float {
    if (layoutInfo.visibleItemsInfo.isEmpty()) return 0F
    val itemBasedOffset = if (firstVisibleItemIndex == 0) {
        0
    } else {
        firstVisibleItemIndex * layoutInfo.visibleItemsInfo.first().size
    }
    // For example, 3000 ms at 0.08 px/ms is 240px; with first visible index 2, 80px items and a
    // 30px partial scroll, the result is 240 - 160 - 30 = 50px.
    return -layoutInfo.viewportStartOffset +
            (handleTimeInMs * timeToPxMultiplier) -
            itemBasedOffset -
            firstVisibleItemScrollOffset
}

/**
 * Reverses timeToScrollOffset: the viewport offset plus the scrolled distance and viewport start
 * offset gives an absolute content position, which pixelWidthPerDuration scales to milliseconds.
 */
fun LazyListState.scrollOffsetToDuration(offset: Float, pixelWidthPerDuration: Float): Duration {
    if (layoutInfo.visibleItemsInfo.isEmpty()) return Duration.ZERO
    val itemBasedOffset = if (firstVisibleItemIndex == 0) {
        0
    } else {
        firstVisibleItemIndex * layoutInfo.visibleItemsInfo.first().size
    }
    val totalOffset: Float =
        offset + itemBasedOffset + layoutInfo.viewportStartOffset + firstVisibleItemScrollOffset
    // Continuing the example, 50 + 160 + 30 = 240px, and 240 at 12.5 gives back 3000 ms, rounded
    // to the nearest millisecond.
    val timeMs = totalOffset * pixelWidthPerDuration
    return Duration.ofMillis(timeMs.roundToLong())
}
