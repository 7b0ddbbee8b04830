/*
 * Wraps an error from a leave attempt as a deferred FailEvent.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

internal class LeaveChannelFailure(private val e: Throwable) : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(e)
}
