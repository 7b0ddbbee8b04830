/*
 * Adapts a callback to a no-argument function type and calls it on each invoke.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class CheckIfVerifiedAction(private val onHandled: () -> Unit) : () -> Unit {
    override fun invoke() {
        onHandled()
    }
}
