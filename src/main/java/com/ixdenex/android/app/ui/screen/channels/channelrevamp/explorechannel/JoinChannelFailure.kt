/*
 * Wraps a thrown error as a deferred FailEvent for the explore screen.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

internal class JoinChannelFailure(private val e: Throwable) : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(e)
}
