/*
 * Turns a channel switch event into a deeplink effect that targets the URI of the event's channel.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import app.event.ChannelSwitchEvent

class ChannelSwitchDeeplinkEffect(private val event: ChannelSwitchEvent) : () -> FeedEffect {
    override fun invoke(): FeedEffect {
        return FeedEffect.Deeplink(event.channel.uri)
    }
}
