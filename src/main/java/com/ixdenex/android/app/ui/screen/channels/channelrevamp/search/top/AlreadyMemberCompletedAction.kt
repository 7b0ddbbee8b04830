/*
 * Supplies a no-argument result factory that reports a finished channel action as Completed.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.search.top

internal object AlreadyMemberCompletedAction : () -> ChannelActionResult {
    override fun invoke(): ChannelActionResult {
        return ChannelActionResult.Completed
    }
}
