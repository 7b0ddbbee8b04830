/*
 * Shows a clip's video as a scrolling strip of thumbnail frames and lets the user drag it to
 * choose where the trimmed fragment starts. Frames computes the frame layout once per clip path
 * and screen width. It sizes the frames so that the fragment's duration fills a centered selection
 * window, and it starts the list scrolled to the current trim start. Collectors then turn each
 * scroll offset back into a start Duration for onDrag, and report drag and scroll boundaries
 * through onDragStart and onDragEnd. A shadow mask, a red border and a play cursor are drawn over
 * the strip, aligned to the same window.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis

import com.ixdenex.android.R
import com.ixdenex.android.template.domain.data.TemplateClip

import java.time.Duration

import kotlin.math.ceil
import kotlin.math.roundToInt

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Layout computed once by Frames: the thumbnail list, the pixel width of the selection window, the
 * initial scroll position as (item index, pixel offset), and the side padding that centers the
 * window on screen.
 */
private data class FramesState(
    val frames: List<ClipFramesData>,
    val width: Float,
    val currentStartScrollPos: Pair<Int, Int>,
    val currentEndScrollPos: Dp,
)

/**
 * Excludes the strip from system edge gestures, so horizontal drags near the screen edges reach
 * the list instead of system navigation.
 */
@Composable
fun ClipFramesSelector(
    modifier: Modifier = Modifier,
    clip: TemplateClip,
    onDrag: (Duration) -> Unit,
    onDragEnd: () -> Unit,
    onDragStart: () -> Unit,
    progressFlow: Flow<Duration>,
) {
    /**
     * Frames emits several siblings (list, mask, border, cursor) with no container of its own, so
     * this Box stacks them on top of each other, centered.
     */
    Box(contentAlignment = Alignment.Center) {
        Frames(
            modifier = modifier.systemGestureExclusion(),
            clip = clip,
            onDrag = onDrag,
            onDragEnd = onDragEnd,
            onDragStart = onDragStart,
            progressFlow = progressFlow
        )
    }
}

@Composable
private fun Frames(
    modifier: Modifier = Modifier,
    clip: TemplateClip,
    onDrag: (Duration) -> Unit,
    onDragEnd: () -> Unit,
    onDragStart: () -> Unit,
    progressFlow: Flow<Duration>,
) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    // The effects below are keyed on Unit and never restart, so they read the callbacks through
    // these holders to always call the latest lambdas.
    val currentOnDrag by rememberUpdatedState(newValue = onDrag)
    val currentOnDragEnd by rememberUpdatedState(newValue = onDragEnd)
    val currentOnDragStart by rememberUpdatedState(newValue = onDragStart)

    val wasScrolling = remember { mutableStateOf(false) }
    // Only a change of clip path or screen width recomputes this, so changes to other clip fields
    // keep the old layout.
    val state = remember(clip.localUrl, configuration.screenWidthDp) {
        val horizontalPadding = FrameDimens.horizontalPadding
        val frameWidth = FrameDimens.frameWidth

        val frameWidthPx = density.run { frameWidth.toPx() }.roundToInt()
        val maxWidthPx = density.run { configuration.screenWidthDp.dp.toPx() } - density.run { horizontalPadding.toPx() } * 2
        val totalDurationMs = clip.duration.toMillis().toFloat()
        // Milliseconds per pixel when the fragment's duration spans the available width.
        val maxDurationMs = clip.fragment.duration.toMillis() / maxWidthPx
        // Example: 360px available, 40px frames, 3000ms fragment and 10000ms clip give about
        // 8.33ms/px, so about 333ms per frame and ceil(30.0) = 30 frames; a 10100ms clip needs
        // ceil(30.3) = 31.
        val maxFrames = ceil(totalDurationMs / (maxDurationMs * frameWidthPx)).toInt()
        // Spreads the clip evenly over the whole frame count, so each frame covers the same or
        // less time than before. In the 31-frame case that is about 325.8ms per frame, and the
        // window below grows to about 368px, not 360px.
        val rebalancedDurationMs = clip.duration.toMillis().toFloat() / maxFrames
        // Pixel width of the frames covering the fragment's duration
        val framesWidthPx = frameWidthPx * clip.fragment.duration.toMillis() / rebalancedDurationMs
        val framesList = List(maxFrames) { index ->
            ClipFramesData(
                id = index,
                startMs = index * rebalancedDurationMs,
                endMs = ((index + 1) * rebalancedDurationMs).coerceAtMost(clip.duration.toMillis()
                    .toFloat()) - 1f,
                localPath = clip.localUrl,
                width = frameWidthPx.toFloat(),
                height = -1f,
                mediaType = clip.mediaType,
            )
        }
        val startTime = clip.trimStartTime.toMillis().toFloat()
        // A trim start that falls in the 1ms gap between two frames matches no frame and gives -1.
        val selectedFrameIndex = framesList.indexOfFirst {
            val endTime = it.endMs
            val startWidth = it.startMs
            startTime in startWidth..endTime
        }

        // Example: a frame spanning 666.7 to 999.0ms, 40px wide, with the trim start at 800ms
        // gives (133.3 / 332.3) * 40, about 16px into that frame.
        val scrollOffset = if (selectedFrameIndex == -1) {
            0f
        } else {
            (startTime - framesList[selectedFrameIndex].startMs) / (framesList[selectedFrameIndex].endMs - framesList[selectedFrameIndex].startMs) * framesList[selectedFrameIndex].width
        }

        FramesState(
            frames = framesList,
            width = framesWidthPx,
            currentStartScrollPos = selectedFrameIndex.coerceAtLeast(0) to scrollOffset.roundToInt(),
            currentEndScrollPos = with(density) {
                ((configuration.screenWidthDp.dp.toPx() - framesWidthPx) / 2f).toDp()
            }.coerceAtLeast(0.dp)
        )
    }

    val frames = state.frames
    val horizontalPadding = state.currentEndScrollPos

    // The initial index and offset apply only when this state is first created; a later layout
    // recompute does not scroll the list.
    val listState = androidx.compose.foundation.lazy.rememberLazyListState(
        initialFirstVisibleItemIndex = state.currentStartScrollPos.first,
        initialFirstVisibleItemScrollOffset = state.currentStartScrollPos.second,
    )
    val currentFrames by rememberUpdatedState(newValue = frames)

    LaunchedEffect(Unit) {
        // This is the reverse of the scrollOffset mapping: the pixel offset into the first visible
        // frame is converted back to milliseconds, then multiplied by 1,000,000 into nanoseconds.
        // Only offset changes emit, and the index is read at the moment of each change.
        snapshotFlow {
            listState.firstVisibleItemScrollOffset
        }.collectLatest {
            val index = listState.firstVisibleItemIndex
            val frame = currentFrames.getOrNull(index)
            if (frame != null) {
                val startNano = (frame.startMs + (it / frame.width) * (frame.endMs - frame.startMs)) * 1000000
                timber.log.Timber.d("State: startNano $startNano")
                currentOnDrag(Duration.ofNanos(startNano.toLong()))
            }
        }
    }
    LaunchedEffect(Unit) {
        val interactions = listState.interactionSource.interactions
        // Tracks raw drag gestures on the list, so onDragStart fires as soon as the finger starts
        // dragging.
        interactions.collectLatest {
            when (it) {
                is DragInteraction.Start -> {
                    currentOnDragStart()
                }
                is DragInteraction.Stop, is DragInteraction.Cancel -> {
                    currentOnDragEnd()
                }
            }
        }
    }
    LaunchedEffect(Unit) {
        // Also calls onDragEnd when a scroll that was in progress stops, which covers the fling
        // after release. A drag that ends in a fling therefore calls onDragEnd twice, so callers
        // must handle repeated calls.
        snapshotFlow {
            listState.isScrollInProgress
        }.distinctUntilChanged().collect {
            if (it == false && wasScrolling.value) {
                currentOnDragEnd()
            }
            wasScrolling.value = it
        }
    }

    FrameList(
        horizontalPadding = horizontalPadding,
        state = listState,
        frames = frames
    )
    // Shadow mask
    ShadowFramesMask(
        modifier = Modifier
            .fillMaxWidth()
            .height(FrameDimens.frameHeight),
        cornerRadiusPx = with(density) { 2.dp.toPx() },
        offsetX = {
            with(density) {
                // Puts the mask's clear area at the same side padding the list and border use, so
                // all three line up.
                horizontalPadding.toPx()
            }
        },
        boxWidthPx = state.width
    )
    // Selection border
    Box(
        modifier
            .padding(horizontal = horizontalPadding)
            .height(FrameDimens.frameHeight)
            .fillMaxWidth()
            .border(
                width = 2.dp,
                color = colorResource(id = R.color.ixdenex_red),
                shape = RoundedCornerShape(2.dp)
            )
    )
    // Play cursor
    Box(
        Modifier
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
    ) {
        // Gets the selection window's width and the fragment duration, the same span the border
        // outlines.
        PlayCursor(
            progressFlow = progressFlow,
            frameWidthPx = state.width,
            maxDuration = clip.fragment.duration
        )
    }
}

/**
 * Horizontal row of thumbnails whose content padding lets the first and last frames scroll to the
 * edges of the centered selection window.
 */
@Composable
private fun FrameList(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp,
    state: LazyListState = androidx.compose.foundation.lazy.rememberLazyListState(),
    frames: List<ClipFramesData>,
) {
    androidx.compose.foundation.lazy.LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = horizontalPadding),
    ) {
        // Keys on the frame index id, so items stay stable across recompositions as long as the
        // frame count stays the same.
        itemsIndexed(frames, key = { _, frame -> frame.id }) { index, item ->
            var modifier = Modifier.size(
                width = FrameDimens.frameWidth,
                height = FrameDimens.frameHeight
            )
            // Rounds only the outer corners of the whole strip; a single-frame list takes the
            // first branch only.
            if (index == 0) {
                modifier = modifier.clip(RoundedCornerShape(topStart = 2f.dp, bottomStart = 2f.dp))
            } else if (index == frames.lastIndex) {
                modifier = modifier.clip(RoundedCornerShape(topEnd = 2f.dp, bottomEnd = 2f.dp))
            }
            // The requested video frame time is rounded down to a whole second, so 1666.7ms asks
            // for the frame at 1000ms. Frames within the same second show the same image.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(item.localPath)
                    .placeholder(R.drawable.ic_timeline_placeholder)
                    .videoFrameMillis(((item.startMs / 1000f).toInt() * 1000).toLong()).build(),
                contentDescription = null,
                modifier = modifier.background(
                    color = Color.Black
                ),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds,
            )
        }
    }
}
