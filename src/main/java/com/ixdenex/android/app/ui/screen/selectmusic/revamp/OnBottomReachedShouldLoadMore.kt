/*
 * Reads the wrapped Compose State<Boolean> at each call, so callers see its current value.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.runtime.State

@Suppress("TOP_LEVEL_ORDER")
private class OnBottomReachedShouldLoadMore(
    private val shouldLoadMore: State<Boolean>,
) : () -> Boolean {
    override fun invoke(): Boolean = shouldLoadMore.value
}
