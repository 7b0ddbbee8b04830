package com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.LoadMoreFailedErrorView
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.OnBottomReached
import com.ixdenex.android.mvvm.pagination.LoadingState

import app.pagination.PaginatedResult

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
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        // Box stacks children in order, so the initial-loading content sits beneath the list, and
        // the error or empty content drawn later sits on top of it.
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
        // The error and empty views appear only once loading has settled with no items; a failure
        // that still has items keeps showing the list.
        if (pagingViewState.loadingState == LoadingState.None && !pagingViewState.hasItems) {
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
    val willShowPullToRefresh = remember(loadingState) { loadingState == LoadingState.PullToRefresh }
    // The state is only seeded from the first value, so the effect below keeps isRefreshing in
    // step when loadingState changes.
    val swipeRefreshState = rememberSwipeRefreshState(willShowPullToRefresh)
    LaunchedEffect(willShowPullToRefresh) {
        swipeRefreshState.isRefreshing = willShowPullToRefresh
    }
    // Restarts on every change of isScrollInProgress, so onScrolled gets both the start (true) and
    // the end (false) of each scroll.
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
            // Fixed keys keep these trailing rows distinct from the caller's items across
            // recompositions.
            if (loadingState == LoadingState.More) {
                item(key = "load-more-indicator") {
                }
            }
            if (hasLoadMoreError) {
                item(key = "load-more-error") {
                    // The retry row asks for the same next page again through onLoadMore.
                    LoadMoreFailedErrorView(onLoadMore)
                }
            }
        }
    }
    OnBottomReached(listState, loadingState) {
        // Only ask for the next page while idle and once the list has items
        if (loadingState == LoadingState.None && listState.layoutInfo.totalItemsCount != 0) {
            onLoadMore()
        }
    }
}
