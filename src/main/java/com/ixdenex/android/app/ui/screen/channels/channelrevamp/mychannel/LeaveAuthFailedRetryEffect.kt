/*
 * Each call yields a leave-failure effect carrying the authentication failure object, the same
 * output as the non-retry variant.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.error.AuthenticationFailException

object LeaveAuthFailedRetryEffect : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect {
        return MyChannelEffect.FailedToLeaveChannel(AuthenticationFailException)
    }
}
