/*
 * Produces the same OwnerCannotLeaveException FailEvent as LeaveChannelOwnerError, but as a
 * separate object.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object LeaveChannelOwnerFallback : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(
        ChannelFeatureException.OwnerCannotLeaveException
    )
}
