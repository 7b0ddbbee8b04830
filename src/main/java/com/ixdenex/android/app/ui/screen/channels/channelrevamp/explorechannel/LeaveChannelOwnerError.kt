/*
 * Produces a FailEvent with OwnerCannotLeaveException each time it is invoked, and takes no input.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.error.ChannelFeatureException

internal object LeaveChannelOwnerError : () -> ExploreChannelEvent {
    override fun invoke() = ExploreChannelEvent.FailEvent(
        ChannelFeatureException.OwnerCannotLeaveException
    )
}
