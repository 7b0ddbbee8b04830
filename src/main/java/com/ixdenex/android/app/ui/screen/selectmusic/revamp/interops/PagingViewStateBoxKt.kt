/*
 * Renders paged lists in Compose from two kinds of paging state: Paging 3 `LazyPagingItems` and
 * the app's `PaginatedResult`. The first `PagingViewStateBox` picks a loading, error, empty or
 * list view from the refresh load state and adds a footer spinner while the next page is appended.
 * The second stacks initial-loading, list and empty or error content in one `Box`, passing the
 * list to `PagingLazyColumn`. `PagingLazyColumn` wraps a `LazyColumn` in `SwipeRefresh`, shows the
 * refresh indicator during `PullToRefresh` and reports when scrolling starts and stops. It also
 * adds a retry row after a failed load and asks for the next page when the bottom is reached while
 * idle.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicColors
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.LoadMoreFailedErrorView
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.OnBottomReached
import com.ixdenex.android.mvvm.pagination.LoadingState
import app.pagination.PaginatedResult

@Composable
fun <T : Any> PagingViewStateBox(
    viewStateItem: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    emptyView: @Composable BoxScope.() -> Unit = {},
    layoutDirection: LayoutDirection = LocalLayoutDirection.current,
    contentAlignment: Alignment = Alignment.TopStart,
    propagateMinConstraints: Boolean = false,
    loadingScreen: @Composable BoxScope.() -> Unit = {},
    errorView: @Composable BoxScope.(Throwable) -> Unit = { ErrorMessage(it) },
    content: @Composable LazyItemScope.(T) -> Unit
): Unit {
    // Every descendant reads the given layout direction, so a caller can force LTR or RTL for just
    // this box.
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        Box(
            modifier = modifier,
            contentAlignment = contentAlignment,
            propagateMinConstraints = propagateMinConstraints
        ) {
            // Only the refresh state chooses the view; while a refresh is loading, `loadingScreen`
            // replaces the list even if items were already loaded.
            when (val refreshState = viewStateItem.loadState.refresh) {
                is LoadState.Loading -> loadingScreen()
                is LoadState.Error -> errorView(refreshState.error)
                is LoadState.NotLoading -> if (viewStateItem.itemCount == 0) {
                    emptyView()
                } else {
                    LazyColumn {
                        // Reading `viewStateItem[index]` also tells the paging library which
                        // position is visible, which is how pages near the end get requested.
                        items(count = viewStateItem.itemCount) { index ->
                            val item = viewStateItem[index]
                            // Null placeholders take a slot in the list but draw nothing.
                            if (item != null) {
                                content(item)
                            }
                        }
                        // Small spinner at the end of the list while the next page loads
                        if (viewStateItem.loadState.append is LoadState.Loading) {
                            item {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier
                                            .padding(horizontal = 10.dp)
                                            .padding(top = 10.dp, bottom = 40.dp)
                                            .size(18.dp),
                                        color = SelectMusicColors.borderGrey,
                                        strokeWidth = 2.dp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun <T> PagingViewStateBox(
    modifier: Modifier = Modifier,
    pagingViewState: PaginatedResult<T>,
    listState: LazyListState = rememberLazyListState(),
    hasLoadMoreError: Boolean,
    onRefresh: (() -> Unit)? = null,
    onLoadMore: () -> Unit = {},
    onScrolled: ((Boolean) -> Unit)? = null,
    initialLoadingContent: @Composable BoxScope.() -> Unit = {},
    emptyContent: @Composable BoxScope.() -> Unit = {},
    errorContent: @Composable BoxScope.(Throwable) -> Unit = {},
    content: LazyListScope.(LoadingState, List<T>) -> Unit
) {
    // Children draw in order, so later content is drawn over the initial-loading content and the
    // list.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Only the `Initial` state shows this content; other loading states are shown inside the
        // list.
        if (pagingViewState.loadingState == LoadingState.Initial) {
            initialLoadingContent()
        }
        if (!(pagingViewState is PaginatedResult.Fail && pagingViewState is PaginatedResult.Idle)) {
            PagingLazyColumn(
                loadingState = pagingViewState.loadingState,
                hasLoadMoreError = hasLoadMoreError,
                listState = listState,
                onRefresh = onRefresh,
                onLoadMore = onLoadMore,
                onScrolled = onScrolled
            ) {
                content(pagingViewState.loadingState, pagingViewState.items)
            }
        }
        // Error or empty content appears only when nothing is loading and there are no items; for
        // example, a `Fail` that still has items keeps showing the list with no error content.
        if (pagingViewState.loadingState == LoadingState.None && !pagingViewState.hasItems()) {
            if (pagingViewState is PaginatedResult.Fail) {
                errorContent(pagingViewState.error)
            }
            if (pagingViewState is PaginatedResult.Success) {
                emptyContent()
            }
        }
    }
}

@Composable
fun PagingLazyColumn(
    modifier: Modifier = Modifier,
    loadingState: LoadingState,
    hasLoadMoreError: Boolean,
    listState: LazyListState = rememberLazyListState(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    onRefresh: (() -> Unit)? = null,
    onLoadMore: () -> Unit = {},
    onScrolled: ((Boolean) -> Unit)? = null,
    content: LazyListScope.() -> Unit
) {
    // Keyed on `loadingState`, so the flag is recomputed each time the state changes.
    val willShowPullToRefresh = remember(loadingState) { loadingState == LoadingState.PullToRefresh }
    val swipeRefreshState = rememberSwipeRefreshState(willShowPullToRefresh)
    // Re-runs whenever the flag flips, which starts or stops the refresh indicator to match
    // `loadingState`.
    LaunchedEffect(willShowPullToRefresh) {
        swipeRefreshState.isRefreshing = willShowPullToRefresh
    }
    // Keyed on the scrolling flag, so `onScrolled` gets true when a scroll starts and false when
    // it ends, and also runs once with the first value.
    LaunchedEffect(listState.isScrollInProgress) {
        onScrolled?.invoke(listState.isScrollInProgress)
    }
    SwipeRefresh(
        state = swipeRefreshState,
        onRefresh = { onRefresh?.invoke() },
        modifier = modifier
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxHeight(),
            state = listState,
            verticalArrangement = verticalArrangement
        ) {
            content()
            if (loadingState == LoadingState.More) {
                item(key = "load-more-indicator") {
                }
            }
            // The retry row comes after all items and calls `onLoadMore` to retry the page.
            if (hasLoadMoreError) {
                item(key = "load-more-error") {
                    LoadMoreFailedErrorView(onLoadMore)
                }
            }
        }
    }
    listState.OnBottomReached(loadingState) {
        // Only ask for the next page while idle and once the list has items
        if (loadingState == LoadingState.None && listState.layoutInfo.totalItemsCount != 0) {
            onLoadMore()
        }
    }
}
