/*
 * Returns the wrapped throwable each time this function object is invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.member


internal class UpdateFollowStatusError(private val throwable: Throwable) : () -> Throwable {
    override fun invoke(): Throwable = throwable
}
