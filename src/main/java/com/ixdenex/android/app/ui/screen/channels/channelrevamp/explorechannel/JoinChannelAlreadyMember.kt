/*
 * A singleton no-argument function that, when invoked, returns an ExploreChannelEvent.ErrorEvent
 * carrying ChannelFeatureException.AlreadyMemberException.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object JoinChannelAlreadyMember : () -> ExploreChannelEvent {
    override fun invoke(): ExploreChannelEvent {
        return ExploreChannelEvent.ErrorEvent(ChannelFeatureException.AlreadyMemberException)
    }

}
