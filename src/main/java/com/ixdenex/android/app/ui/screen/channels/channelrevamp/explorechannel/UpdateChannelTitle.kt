/*
 * Produces a JoinedEvent carrying the given channel title each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

internal class UpdateChannelTitle(private val title: String) : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.JoinedEvent(title)
}
