/*
 * Supplies a no-argument result factory that reports a successful channel join as Completed.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

internal object JoinCompletedAction : () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.Completed
    }
}
