/*
 * Shows a horizontal row of round clip thumbnails, each taken from the clip's video at its trim
 * start, with a grey ring around the selected clip. ClipList handles scrolling: each time uiModels
 * changes it finds the selected clip and scrolls it into view when needed. ClipItem draws the
 * thumbnail and lays Border over it, and Border holds both the ring and the click target. Clicks
 * go to the newest onClick passed to ClipList.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable

import androidx.compose.foundation.shape.CircleShape

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import com.ixdenex.android.app.ui.screen.template.editor.TemplateClipUiModel

@Composable
fun ClipList(
    modifier: Modifier = Modifier,
    uiModels: List<TemplateClipUiModel>,
    listState: LazyListState = rememberLazyListState(),
    onClick: (TemplateClipUiModel) -> Unit
) {
    // Item lambdas read this state when they run, so they call the latest onClick even if the
    // caller passes a new lambda.
    val onClickUpdated by rememberUpdatedState(onClick)

    // Scroll to the selected clip unless it is visible and not the last visible item,
    // the last visible item being possibly cut off.
    LaunchedEffect(uiModels) {
        // This is -1 when no clip is selected, and then no scroll happens.
        val selectedIndex = uiModels.indexOfFirst { it.isSelected }
        var isFullyVisible = false
        // This is a position inside the visible list, not an item index, and it is -1 before
        // anything is laid out.
        val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastIndex
        listState.layoutInfo.visibleItemsInfo.forEachIndexed { index, itemInfo ->
            if (itemInfo.index == selectedIndex) {
                // Example: visible items 3, 4, 5 give lastVisibleIndex 2. Selecting 4 counts as
                // fully visible, so there is no scroll. Selecting 5 sits at the last position and
                // scrolls. Selecting 8 leaves the flag false and also scrolls.
                isFullyVisible = index != lastVisibleIndex
            }
        }
        if (selectedIndex != -1 && !isFullyVisible) {
            listState.animateScrollToItem(selectedIndex)
        }
    }

    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .clipToBounds(),
        state = listState,
        contentPadding = PaddingValues(
            horizontal = 12.dp,
            vertical = 24.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // fragmentId keys keep item identity when the list changes, and LazyRow requires each key
        // to be unique.
        items(uiModels, key = { it.fragmentId }) { uiModel ->
            ClipItem(uiModel, onClick = { onClickUpdated(uiModel) })
        }
    }
}

@Composable
private fun ClipItem(
    uiModel: TemplateClipUiModel,
    onClick: (TemplateClipUiModel) -> Unit
) {
    Box(modifier = Modifier.size(54.dp)) {
        AsyncImage(
            modifier = Modifier
                .size(54.dp)
                .clip(CircleShape),
            model = ImageRequest.Builder(LocalContext.current)
                .data(uiModel.localUrl)
                .placeholder(R.drawable.ic_timeline_placeholder)
                .videoFrameMillis(uiModel.trimStartTime.toMillis())
                .build(),
            contentScale = ContentScale.Crop,
            contentDescription = null,
            alignment = Alignment.Center
        )
        // Border comes after the image in the Box, so it draws on top and takes the taps.
        Border(
            visible = uiModel.isSelected
        ) {
            onClick(uiModel)
        }
    }
}

@Composable
private fun Border(
    visible: Boolean,
    onClick: () -> Unit
) {
    // Clipping before clickable keeps the touch ripple circular.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(CircleShape)
            .composed {
                // Unselected items keep the chain unchanged, so only the selected clip gets a
                // ring.
                if (visible) {
                    border(2.dp, SelectMusicColors.borderGrey, CircleShape)
                } else {
                    this
                }
            }
            .clickable { onClick() }
    )
}
