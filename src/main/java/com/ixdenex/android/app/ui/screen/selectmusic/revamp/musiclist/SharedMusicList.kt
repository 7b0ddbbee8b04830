/*
 * Renders a paginated music list by handing PagingViewStateBox the paging state, the refresh and
 * load-more callbacks, and slot content for the empty and error cases. The list rows come from a
 * remembered LazyListScope builder that draws one MusicEntry per regular entry.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.pagination.PaginatedResult
import com.ixdenex.android.app.ui.screen.selectmusic.global.data.MusicUiModel
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.MusicEntry
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.interops.PagingViewStateBox
import com.ixdenex.android.mvvm.pagination.LoadingState

/**
 * The opt-in is needed for animateItem.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MusicListScreen(
    modifier: Modifier = Modifier,
    state: PaginatedResult<MusicUiModel>,
    hasLoadMoreError: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onFavoriteClicked: (MusicUiModel.Normal, Boolean) -> Unit,
    onEntryClicked: (MusicUiModel.Normal) -> Unit,
    emptyContent: @Composable BoxScope.() -> Unit,
    errorContent: @Composable BoxScope.(Throwable) -> Unit,
) {
    // Lists the loaded entries keyed by id; only regular entries are rendered
    val content = remember(onFavoriteClicked, onEntryClicked) {
        // The builder is rebuilt only when either click callback instance changes, so a caller
        // passing new lambdas on every recomposition gets a new builder each time.
        fun LazyListScope.(loadingState: LoadingState, data: List<MusicUiModel>) {
            // Keys must be unique within data, as Compose rejects duplicate keys in one list;
            // stable ids also let animateItem move rows rather than redraw them.
            items(
                count = data.size,
                key = { data[it].id }
            ) { index ->
                val item = data[index]
                // Other entry kinds still take an item slot with their key but emit no UI.
                if (item is MusicUiModel.Normal) {
                    // Both callbacks are passed through unchanged, so MusicEntry supplies the
                    // arguments they receive.
                    MusicEntry(
                        model = item,
                        modifier = Modifier.animateItem(),
                        onFavoriteIconClicked = onFavoriteClicked,
                        onEntryClicked = onEntryClicked
                    )
                }
            }
        }
    }

    // initialLoadingContent is an empty lambda, so nothing is drawn in that slot.
    PagingViewStateBox(
        modifier = modifier,
        pagingViewState = state,
        hasLoadMoreError = hasLoadMoreError,
        onRefresh = onRefresh,
        onLoadMore = onLoadMore,
        content = content,
        initialLoadingContent = { },
        emptyContent = emptyContent,
        errorContent = errorContent,
    )
}
