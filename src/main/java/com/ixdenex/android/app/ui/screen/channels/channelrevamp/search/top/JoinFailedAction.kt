/*
 * Wraps the throwable given at construction in a join failure result each time the object is
 * invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

internal class JoinFailedAction(private val t: Throwable) : () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.JoinChannelFailed(t)
    }
}
