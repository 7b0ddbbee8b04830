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

/**
 * Shows loadingScreen, errorView, emptyView or a LazyColumn of content rows, chosen by the paging
 * refresh state.
 */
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
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        Box(
            modifier = modifier,
            contentAlignment = contentAlignment,
            propagateMinConstraints = propagateMinConstraints
        ) {
            // Only the refresh state picks the whole-box view. Append errors never replace the
            // list, and append loading only adds the footer spinner.
            when (val refreshState = viewStateItem.loadState.refresh) {
                is LoadState.Loading -> loadingScreen()
                is LoadState.Error -> errorView(refreshState.error)
                is LoadState.NotLoading -> if (viewStateItem.itemCount == 0) {
                    // Reached only once refresh has finished with zero items, so an empty list is
                    // never shown while loading.
                    emptyView()
                } else {
                    LazyColumn {
                        // Reading through the indexer rather than peek reports which rows are
                        // shown, which is what makes Paging fetch the next page as the user
                        // scrolls.
                        items(count = viewStateItem.itemCount) { index ->
                            val item = viewStateItem[index]
                            // Placeholder slots come back null and draw nothing, so itemCount can
                            // exceed the rows actually drawn.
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
                                        color = SelectMusicColors.progressColor,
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
