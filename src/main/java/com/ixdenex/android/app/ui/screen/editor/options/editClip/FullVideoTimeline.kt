/*
 * Shows a strip of video frame thumbnails that the user drags sideways to scrub through a clip,
 * and reports the scrubbing through two callbacks. FullVideoTimeline works out half the screen
 * width and passes it to ScrubberTimeline. ScrubberTimeline pads the row by that amount on both
 * sides, so the first and last frames can reach the screen centre. It draws each frame with Coil
 * and attaches Scrubber to the same LazyListState. Scrubber watches that state's drag and scroll
 * flags to decide which callback to fire.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.ScrubberItem
import com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber.TimelineFrame

@Composable
fun FullVideoTimeline(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    clipTimelineFrames: List<TimelineFrame>,
    onScrubbing: () -> Unit,
    onScrubbed: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    // Keyed on the screen width, so the offset is recomputed after a configuration change; for
    // example, a 360dp wide screen gives a 180dp offset.
    val midPointOffsetDp = remember(configuration.screenWidthDp) {
        DpOffset(x = configuration.screenWidthDp.dp / 2, y = 0.dp)
    }

    ScrubberTimeline(
        modifier = modifier.height(40.dp),
        state = lazyListState,
        list = clipTimelineFrames,
        midPointOffset = midPointOffsetDp,
        onScrubbing = onScrubbing,
        onScrubbed = onScrubbed,
    )
}

@Composable
private fun Scrubber(
    state: LazyListState,
    onScrubbing: () -> Unit,
    onScrubbed: () -> Unit,
) {
    // The effect below keeps collecting for a long time, so it reads the latest lambdas through
    // these values instead of restarting whenever the caller passes new ones.
    val onScrubbingUpdated by rememberUpdatedState(onScrubbing)
    val onScrubbedUpdated by rememberUpdatedState(onScrubbed)

    val isDragged = state.interactionSource.collectIsDraggedAsState()
    val isScrolling = state.isScrollInProgress

    // Restarts, cancelling the previous collector, whenever dragging or scrolling starts or stops.
    // Once scrolling has settled, onScrubbed runs. This also happens on first composition and
    // after a fling ends.
    LaunchedEffect(isDragged.value, isScrolling) {
        when {
            state.isScrollInProgress -> {

            }
            else -> onScrubbedUpdated()
        }

        // Fires onScrubbing for each change of the first visible item, but only while a finger is
        // dragging. Items passing during a fling after release are not reported.
        snapshotFlow { state.firstVisibleItemIndex }
            .collect {
                if (isDragged.value) {
                    onScrubbingUpdated()
                }
            }
    }
}

@Composable
private fun ScrubberTimeline(
    state: LazyListState = rememberLazyListState(),
    list: List<TimelineFrame>,
    midPointOffset: DpOffset,
    onScrubbing: () -> Unit,
    onScrubbed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val localDensity = LocalDensity.current
    // Rebuilt only when a new list instance arrives. The handle size is converted to pixels with
    // the density in effect at that moment.
    val transformed = remember(list) {
        list.mapIndexed { index, timelineFrame ->
            ScrubberItem.Data(
                data = timelineFrame,
                indexInBundle = index,
                maxWidth = with(localDensity) { TimelineDimens.handleSize.toPx() }
            )
        }
    }
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = PaddingValues(horizontal = midPointOffset.x),
    ) {
        // Stable keys from each item's id keep the item identity when the list changes.
        items(
            count = transformed.size,
            key = { transformed[it].id },
            contentType = { null }
        ) {
            transformed[it].let {
                val context = LocalContext.current
                // Loads the video frame at the frame's startTime, in milliseconds, from sourceUrl.
                // The same placeholder covers loading and failure. Width follows the fixed 40dp
                // height times scaledFrame, so a ratio of 1.5 gives a 60dp wide frame.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(it.data.sourceUrl)
                        .placeholder(R.drawable.ic_timeline_placeholder).videoFrameMillis(it.data.startTime).build(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(40.dp)
                        .aspectRatio(it.data.scaledFrame),
                    placeholder = painterResource(id = R.drawable.ic_timeline_placeholder),
                    error = painterResource(id = R.drawable.ic_timeline_placeholder),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }

    // Draws nothing itself; it only observes the shared list state.
    Scrubber(
        state = state,
        onScrubbing = onScrubbing,
        onScrubbed = onScrubbed
    )
}
