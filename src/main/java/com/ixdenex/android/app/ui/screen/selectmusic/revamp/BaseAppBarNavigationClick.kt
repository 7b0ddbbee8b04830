/*
 * Forwards each invocation straight to the required navigation callback it wraps.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

@Suppress("TOP_LEVEL_ORDER")
private class BaseAppBarNavigationClick(private val onNavigationClick: () -> Unit) : () -> Unit {
    override fun invoke() = onNavigationClick.invoke()
}
