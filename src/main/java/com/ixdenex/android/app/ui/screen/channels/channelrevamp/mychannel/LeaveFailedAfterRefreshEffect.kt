/*
 * Wraps the error captured at construction in a leave-failure effect each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

class LeaveFailedAfterRefreshEffect(private val e: Throwable) : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect {
        return MyChannelEffect.FailedToLeaveChannel(e)
    }
}
