/*
 * Each call yields a leave-failure effect carrying the shared owner-cannot-leave exception, the
 * same output as the retry variant.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.error.ChannelFeatureException

object LeaveOwnerFailedEffect : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect {
        return MyChannelEffect.FailedToLeaveChannel(ChannelFeatureException.OwnerCannotLeaveException)
    }
}
