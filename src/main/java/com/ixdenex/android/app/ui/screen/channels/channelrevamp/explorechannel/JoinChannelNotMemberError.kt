/*
 * Produces a FailEvent with NotMemberException, sent when a join targets a semi-private channel.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object JoinChannelNotMemberError : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(
        ChannelFeatureException.NotMemberException
    )
}
