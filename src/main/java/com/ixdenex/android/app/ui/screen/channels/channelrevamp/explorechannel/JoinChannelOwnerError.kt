/*
 * Produces a FailEvent with OwnerCannotJoinException, sent when the current user owns the channel
 * being joined.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object JoinChannelOwnerError : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(
        ChannelFeatureException.OwnerCannotJoinException
    )
}
