/*
 * Adapts an optional action callback into a no-op when it is null.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

@Suppress("TOP_LEVEL_ORDER")
private class BaseAppBarActionClick(private val onActionClicked: (() -> Unit)?) : () -> Unit {
    override fun invoke() = onActionClicked?.invoke() ?: Unit
}
