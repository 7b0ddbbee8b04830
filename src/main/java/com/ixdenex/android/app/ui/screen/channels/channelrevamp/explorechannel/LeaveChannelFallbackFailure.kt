/*
 * Wraps a given error as a deferred FailEvent, just as LeaveChannelFailure does.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

internal class LeaveChannelFallbackFailure(private val e: Throwable) : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(e)
}
