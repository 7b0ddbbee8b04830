/*
 * Shared Compose building blocks for the music-selection screens: an app bar, a retry row, a
 * skeleton list, a generic dialog, a single music row and a paginated list. PagingLazyColumn is
 * the main path for list data. It wraps a LazyColumn in SwipeRefresh, turns the caller's
 * LoadingState into the refresh spinner and a trailing progress item, and attaches
 * OnBottomReached. OnBottomReached watches the list layout and calls onLoadMore when the last
 * visible item nears the end while the state is None. MusicEntry highlights the row whose id
 * equals the music held in SelectedMusicLiveData, and UnfavoriteMusicDialog is a fixed-text
 * IxdenexDialog.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.fade
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.util.ui.clickableSingle
import com.ixdenex.android.mvvm.pagination.LoadingState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.SelectedMusicLiveData
import com.skydoves.landscapist.glide.GlideImage

/**
 * Serves as the size of the navigation icon box and as the base of the title's side inset, so the
 * centred title is laid out clear of that box.
 */
private val toolbarHeight = 48.dp
private val horizontalPadding = 16.dp

/**
 * Colours are passed as lambdas and invoked during composition. When color() returns null, each
 * element falls back on its own: the icon uses Color.Unspecified so the drawable keeps its own
 * colours, the title uses black and the action uses blueAccent. The action text shows only when
 * showAction is true, and a null onActionClicked makes tapping it do nothing.
 */
@Composable
fun BaseAppBar(
    title: String,
    isBackIcon: Boolean = true,
    color: () -> Color? = { null },
    backgroundColor: () -> Color = { SelectMusicColors.white },
    elevation: Dp = AppBarDefaults.TopAppBarElevation,
    onNavigationClick: () -> Unit,
    actionText: String = stringResource(R.string.label_next),
    showAction: Boolean = false,
    onActionClicked: (() -> Unit)? = null,
) {
    TopAppBar(
        backgroundColor = backgroundColor(),
        elevation = elevation
    ) {
        // The outer Box centres the title, while the navigation box and the action box are aligned
        // to its start and end edges and drawn over the same area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .wrapContentHeight(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(toolbarHeight)
                    .align(Alignment.CenterStart),
                contentAlignment = Alignment.CenterStart
            ) {
                // isBackIcon picks the left arrow drawable when true and the close drawable when
                // false. The unbounded ripple of radius 24dp spreads beyond the 24dp icon.
                Icon(
                    painter = painterResource(
                        when (isBackIcon) {
                            true -> R.drawable.ic_icon_control_arrow_left_black
                            false -> R.drawable.ic_icon_control_close_black
                        }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, radius = 24.dp)
                        ) { onNavigationClick.invoke() },
                    tint = color() ?: Color.Unspecified
                )
            }
            // The horizontal padding of toolbarHeight + 8.dp is 48 + 8 = 56dp on each side. This
            // keeps the centred text out of the 48dp navigation box and is symmetric, so the text
            // stays centred on the bar.
            MarqueeText(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = toolbarHeight + 8.dp),
                textAlign = TextAlign.Center,
                style = SelectMusicTextStyles.titleLarge.copy(color = color() ?: Color.Black)
            )

            Box(
                modifier = Modifier
                    .widthIn(min = 50.dp)
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.CenterEnd
            ) {
                if (showAction) {
                    // Clicks go through clickableSingle with intervalMs = 1000L instead of plain
                    // clickable, unlike the navigation icon above.
                    Text(
                        text = actionText,
                        modifier = Modifier
                            .wrapContentSize()
                            .clickableSingle(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false, radius = 24.dp),
                                intervalMs = 1000L
                            ) { onActionClicked?.invoke() },
                        style = SelectMusicTextStyles.headingStyle.copy(
                            color = color() ?: SelectMusicColors.blueAccent
                        )
                    )
                }
            }
        }
    }
}

/**
 * The text is weighted 1f, so it takes all width left after the Retry button, and the button stays
 * at the end of the 40dp rounded row. A tap is forwarded unchanged to onRetryClicked.
 */
@Composable
fun LoadMoreFailedErrorView(
    onRetryClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(SelectMusicColors.secondaryBackground, shape = RoundedCornerShape(8.dp))
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.label_loading_error),
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            style = SelectMusicTextStyles.bodyStyle
        )

        TextButton(
            onClick = onRetryClicked,
            content = {
                Text(text = stringResource(R.string.label_retry))
            }
        )
    }
}

/**
 * Draws five skeleton rows of 84dp each. 5 × 84 = 420dp, which matches the fixed column height.
 * Each row copies the MusicEntry layout: a 64dp circle, three 18dp bars and a bookmark icon, with
 * every block faded by the accompanist placeholder.
 */
@Composable
fun LoadingMusicList(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.height(420.dp)
    ) {
        repeat(5) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(84.dp)
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(CircleShape)
                        .placeholder(
                            visible = true,
                            color = SelectMusicColors.borderGrey,
                            shape = CircleShape,
                            highlight = PlaceholderHighlight.fade(highlightColor = SelectMusicColors.backgroundGrey)
                        ),
                )

                // This is the only weighted child of the Row, so it receives all remaining width
                // whatever the 0.1f value is.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(0.1f)
                        .padding(start = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .height(18.dp)
                            .fillMaxWidth()
                            .clip(RectangleShape)
                            .placeholder(
                                visible = true,
                                color = SelectMusicColors.borderGrey,
                                shape = RectangleShape,
                                highlight = PlaceholderHighlight.fade(highlightColor = SelectMusicColors.backgroundGrey)
                            ),
                    )
                    Box(
                        modifier = Modifier
                            .height(18.dp)
                            .fillMaxWidth()
                            .clip(RectangleShape)
                            .placeholder(
                                visible = true,
                                color = SelectMusicColors.borderGrey,
                                shape = RectangleShape,
                                highlight = PlaceholderHighlight.fade(highlightColor = SelectMusicColors.backgroundGrey)
                            ),
                    )

                    // The third bar is split 0.2f to 0.8f. With a 5dp gap, the left block gets 20%
                    // and the right block 80% of the width that remains.
                    Row(
                        modifier = Modifier
                            .height(18.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .weight(0.2f)
                                .fillMaxSize()
                                .clip(RectangleShape)
                                .placeholder(
                                    visible = true,
                                    color = SelectMusicColors.borderGrey,
                                    shape = RectangleShape,
                                    highlight = PlaceholderHighlight.fade(highlightColor = SelectMusicColors.backgroundGrey)
                                ),
                        )
                        Box(
                            modifier = Modifier
                                .weight(0.8f)
                                .fillMaxSize()
                                .clip(RectangleShape)
                                .placeholder(
                                    visible = true,
                                    color = SelectMusicColors.borderGrey,
                                    shape = RectangleShape,
                                    highlight = PlaceholderHighlight.fade(highlightColor = SelectMusicColors.backgroundGrey)
                                ),
                        )
                    }
                }

                // This icon is static and is tinted backgroundGrey, the same colour as the
                // placeholder highlight.
                Icon(
                    painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_bookmark_outline)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .padding(start = 16.dp),
                    tint = SelectMusicColors.backgroundGrey
                )
            }
        }
    }
}

/**
 * Each of title, message, confirmButtonLabel and dismissButtonLabel is optional, and a null value
 * leaves that element out. The dismiss button, a back press and, when dismissOnClickOutside is
 * true, an outside tap all call onDismiss. The dialog only disappears when the caller stops
 * composing it, so onConfirm and onDismiss must change the caller's state to close it.
 */
@Composable
fun IxdenexDialog(
    title: String?,
    message: String?,
    confirmButtonLabel: String?,
    dismissButtonLabel: String?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    onConfirm: (() -> Unit)? = null,
    dismissOnClickOutside: Boolean = true
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = dismissOnClickOutside
        )
    ) {
        // Modifier order matters here. The clip comes before the background so the white fills
        // only the rounded shape, and the padding comes after the background so the inset is drawn
        // inside the white card.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .background(color = SelectMusicColors.white)
                .wrapContentSize()
                .padding(start = 16.dp, top = 28.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(bottom = 12.dp),
                    textAlign = TextAlign.Center,
                    style = SelectMusicTextStyles.headlineStyle
                )
            }

            message?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(bottom = 20.dp),
                    textAlign = TextAlign.Center,
                    style = SelectMusicTextStyles.bodyStyle
                )
            }

            // If a confirm label is given but onConfirm is null, the button is still drawn, but
            // tapping it does nothing.
            confirmButtonLabel?.let {
                Button(
                    onClick = { onConfirm?.invoke() },
                    shape = RoundedCornerShape(32.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = SelectMusicColors.blueAccent
                    ),
                    contentPadding = PaddingValues(horizontal = 70.dp, vertical = 10.dp),
                    content = {
                        Text(text = it)
                    }
                )
            }

            // A white background and zero elevation, both at rest and when pressed, make this
            // button sit flat on the white card below the confirm button.
            dismissButtonLabel?.let {
                Button(
                    onClick = onDismiss,
                    elevation = ButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp
                    ),
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = SelectMusicColors.white
                    ),
                    contentPadding = PaddingValues(horizontal = 70.dp, vertical = 10.dp),
                    content = {
                        Text(text = it)
                    }
                )
            }
        }
    }
}

/**
 * thumbnailModel, when non-null, is loaded instead of model.albumArtUrl. A null
 * onFavoriteIconClicked or onClearIconClicked removes that icon entirely. A null onEntryClicked
 * keeps the row clickable, but a tap does nothing.
 */
@Composable
fun MusicEntry(
    model: MusicUiModel.Normal,
    modifier: Modifier = Modifier,
    thumbnailModel: Any? = null,
    showIxdenexCount: Boolean = true,
    onFavoriteIconClicked: ((MusicUiModel.Normal, Boolean) -> Unit)? = null,
    onEntryClicked: ((MusicUiModel.Normal) -> Unit)? = null,
    onClearIconClicked: ((MusicUiModel.Normal) -> Unit)? = null,
) {
    // The selected id is read from SelectedMusicLiveData.value at composition time, and remember
    // is keyed on the comparison result. The highlight therefore changes only when this composable
    // recomposes and the comparison gives a different result.
    val isCurrentSelected = remember(SelectedMusicLiveData.value?.music?.id == model.id) {
        SelectedMusicLiveData.value?.music?.id == model.id
    }

    Row(
        modifier = modifier
            .clickableSingle { onEntryClicked?.invoke(model) }
            .fillMaxWidth()
            .height(80.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image model lambda prefers thumbnailModel and falls back to the album art URL. The
        // fixed background colour shows inside the 64dp circle behind the image.
        GlideImage(
            imageModel = { thumbnailModel ?: model.albumArtUrl },
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(Color(0xFFF2F2F2))
        )

        // SpaceBetween spreads the three text lines over the row's height less the vertical
        // padding: 80 − 2 × 8 = 64dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.1f)
                .padding(start = 10.dp)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // A null name or artist is shown as an empty string. The name turns blueAccent only
            // for the currently selected track.
            MarqueeText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = model.name ?: "",
                color = if (isCurrentSelected) SelectMusicColors.blueAccent else Color.Unspecified,
                style = SelectMusicTextStyles.labelStyle,
            )
            MarqueeText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = model.artist ?: "",
                color = SelectMusicColors.inactiveGrey,
                style = SelectMusicTextStyles.bodyStyle
            )
            // When showIxdenexCount is false, only model.durationString is shown.
            MarqueeText(
                modifier = Modifier
                    .fillMaxWidth(),
                text = when (showIxdenexCount) {
                    // Shown as duration and ixdenex count separated by " | ", for example "0:30 |
                    // 1.2K".
                    true -> "${model.durationString} | ${model.ixdenexCountString}"
                    else -> model.durationString
                },
                color = SelectMusicColors.inactiveGrey,
                style = SelectMusicTextStyles.bodyStyle
            )
        }

        // The icon reflects model.isFavorited. The callback receives that same value, the state
        // before any change, so the caller decides what to do, for example to ask for confirmation
        // before removing.
        if (onFavoriteIconClicked != null) {
            Icon(
                painter = rememberVectorPainter(
                    ImageVector.vectorResource(
                        when (model.isFavorited) {
                            true -> R.drawable.ic_bookmark_fill_gold
                            false -> R.drawable.ic_bookmark_outline
                        }
                    )
                ),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 18.dp)
                    ) {
                        onFavoriteIconClicked.invoke(model, model.isFavorited)
                    },
                tint = Color.Unspecified
            )
        }

        // Tapping this icon only forwards the model. Removing the row is left to the caller.
        if (onClearIconClicked != null) {
            Icon(
                painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_cross_grey)),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 18.dp)
                    ) {
                        onClearIconClicked.invoke(model)
                    },
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Extension on LazyListState that calls onLoadMore when the list is scrolled near its end. It
 * builds a derived boolean from layoutInfo, which recomputes as the list scrolls, and collects it
 * with snapshotFlow. onLoadMore runs each time the flow emits true: on its first emission and
 * after each change from false to true.
 */
@Composable
fun LazyListState.OnBottomReached(
    loadingState: LoadingState,
    buffer: Int = 0,
    onLoadMore: () -> Unit
) {
    // A negative buffer throws IllegalArgumentException during composition.
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }

    // The remember is keyed on loadingState, so the derived state is rebuilt whenever it
    // changes and always reads the current loadingState.
    val shouldLoadMore = remember(loadingState) {
        derivedStateOf {
            // Any state other than None blocks loading, so no new request starts while another
            // load or a refresh is in progress.
            if (loadingState != LoadingState.None) {
                return@derivedStateOf false
            }

            // Returning true with no visible items lets an unmeasured or empty list ask for data.
            // PagingLazyColumn's callback then filters this case with its totalItemsCount != 0
            // check.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
                // If there are no visible items, lastVisibleItem will be null
                ?: return@derivedStateOf true

            // Check if the last visible item is either the load more indicator or the error indicator
            if (lastVisibleItem.key == "load-more-indicator" || lastVisibleItem.key == "load-more-error") {
                // Items are matched by exact key string. "load-more-indicator" is the key of
                // PagingLazyColumn's progress item, so reaching the spinner itself does not
                // trigger another load.
                return@derivedStateOf false
            }

            // Otherwise check if the last visible item index is within the buffer threshold
            val totalItemsNumber = layoutInfo.totalItemsCount
            val lastVisibleItemIndex = lastVisibleItem.index
            // Example: with 20 items and buffer 0, loading starts once index 19 is visible. With
            // buffer 3, it starts at index 16 or higher.
            lastVisibleItemIndex >= totalItemsNumber - 1 - buffer
        }
    }

    // The effect restarts when loadingState changes, and snapshotFlow emits the current value
    // first. So if the list is still at the bottom when the state returns to None, onLoadMore
    // fires again. This lets page loads continue until the end of the list is scrolled out of
    // view.
    LaunchedEffect(shouldLoadMore, loadingState) {
        snapshotFlow { shouldLoadMore.value }
            .collect { if (it) onLoadMore() }
    }
}

/**
 * isEmpty swaps the whole list for errorViewContent, which shows nothing when null. loadingState
 * drives three things: PullToRefresh shows the swipe spinner, More appends a progress item and
 * scrolls to the end, and None allows OnBottomReached to request the next page.
 */
@Composable
fun PagingLazyColumn(
    isEmpty: Boolean,
    loadingState: LoadingState,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    listState: LazyListState = rememberLazyListState(),
    onRefresh: (() -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    errorViewContent: (@Composable () -> Unit)? = null,
    onLazyColumnFocusChange: ((Boolean) -> Unit)? = null,
    content: LazyListScope.() -> Unit,
) {
    // Both flags are recomputed only when loadingState changes, and each one keys an effect below.
    val willShowLoadMoreIndicator = remember(loadingState) { loadingState == LoadingState.More }
    val willShowPullToRefresh = remember(loadingState) { loadingState == LoadingState.PullToRefresh }
    // The argument only sets the initial value. The effect below copies later changes into
    // isRefreshing, so the spinner follows loadingState.
    val swipeRefreshState = rememberSwipeRefreshState(willShowPullToRefresh)

    LaunchedEffect(willShowPullToRefresh) {
        swipeRefreshState.isRefreshing = willShowPullToRefresh
    }

    LaunchedEffect(willShowLoadMoreIndicator) {
        if (willShowLoadMoreIndicator) {
            // When More starts, the list jumps to the last item counted by layoutInfo, bringing
            // the end of the list into view.
            listState.scrollToItem(listState.layoutInfo.totalItemsCount - 1)
        }
    }

    // The effect restarts on each change of isScrollInProgress. The callback gets true when
    // scrolling starts and false when it stops, and it also gets the initial value on first
    // composition.
    LaunchedEffect(listState.isScrollInProgress) {
        onLazyColumnFocusChange?.invoke(listState.isScrollInProgress)
    }

    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = { onRefresh?.invoke() },
        modifier = modifier
    ) {
        // When isEmpty is true, no LazyColumn is composed, so listState reports no items and the
        // totalItemsCount check below blocks load-more.
        when (isEmpty) {
            true -> errorViewContent?.invoke()
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = verticalArrangement,
            ) {
                content()
                // Trailing progress item while the next page is loading
                if (willShowLoadMoreIndicator) {
                    // OnBottomReached looks for this key to avoid re-triggering while the spinner
                    // is the last visible item.
                    item(key = "load-more-indicator") {
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                }
            }
        }
    }

    // OnBottomReached is used with its default buffer of 0, so loading waits until the very last
    // item is visible. The callback checks None again and also requires a non-empty list before
    // calling onLoadMore.
    listState.OnBottomReached(
        loadingState = loadingState,
        onLoadMore = {
            if (loadingState == LoadingState.None && listState.layoutInfo.totalItemsCount != 0) {
                onLoadMore?.invoke()
            }
        }
    )
}

/**
 * Both labels default to string resources, and passing null hides that button. Because
 * dismissOnClickOutside is false, only the dismiss button or a back press reaches onDismiss.
 */
@Composable
fun UnfavoriteMusicDialog(
    confirmButtonLabel: String? = stringResource(R.string.label_confirm),
    dismissButtonLabel: String? = stringResource(R.string.label_dismiss),
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    IxdenexDialog(
        title = stringResource(R.string.title_remove_from_favourites),
        message = stringResource(R.string.message_remove_from_favourites),
        confirmButtonLabel = confirmButtonLabel,
        dismissButtonLabel = dismissButtonLabel,
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        dismissOnClickOutside = false
    )
}
