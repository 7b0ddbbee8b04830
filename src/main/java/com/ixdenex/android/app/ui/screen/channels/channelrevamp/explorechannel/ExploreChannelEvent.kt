package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

/**
 * One-time UI events of the explore-channels screen (ExploreChannelFragment.uiEvents):
 * an expected channel error, a failed request, or the title of the channel just joined.
 */
sealed class ExploreChannelEvent {
    data class ErrorEvent(val value: Throwable) : ExploreChannelEvent()

    data class FailEvent(val value: Throwable) : ExploreChannelEvent()

    data class JoinedEvent(val value: String) : ExploreChannelEvent()
}
