/*
 * Wraps a failure so invoking it yields a CommonErrorView effect carrying that throwable.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class StartRemixError(private val throwable: Throwable) : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.CommonErrorView(throwable)
}
