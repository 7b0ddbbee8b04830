/*
 * Fills a lazy list by running the caller's content, then optionally appends a progress spinner as
 * the last item.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.CircularProgressIndicator

@Suppress("TOP_LEVEL_ORDER")
private class PagingLazyColumnBuilder(
    private val content: LazyListScope.() -> Unit,
    private val willShowLoadMoreIndicator: Boolean,
) : ((LazyListScope) -> Unit) {

    override fun invoke(lazyColumn: LazyListScope): Unit = buildLazyColumn(lazyColumn)

    private fun buildLazyColumn(lazyColumn: LazyListScope) {
        // Content runs first so that the indicator always follows every item it adds.
        lazyColumn.content()
        if (willShowLoadMoreIndicator) {
            // No key used by content may equal this fixed key, because a lazy list rejects
            // duplicate keys.
            lazyColumn.item(
                key = "load-more-indicator",
                content = { CircularProgressIndicator() },
            )
        }
    }
}
