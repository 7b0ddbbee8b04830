/*
 * Collects a Boolean flow, turning each emitted true into one load-more call and ignoring each
 * false.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import kotlinx.coroutines.flow.FlowCollector

@Suppress("TOP_LEVEL_ORDER")
private class LoadMoreCollector(
    private val onLoadMore: () -> (Unit),
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean): Unit = onShouldLoadMore(value)

    private suspend fun onShouldLoadMore(shouldLoad: Boolean) {
        // Three true emissions in a row trigger three separate loads.
        if (shouldLoad) {
            onLoadMore.invoke()
        }
    }
}
