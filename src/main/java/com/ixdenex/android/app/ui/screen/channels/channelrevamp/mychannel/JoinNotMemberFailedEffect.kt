/*
 * Each call yields a join-failure effect whose cause is always the shared not-member exception
 * object.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.error.ChannelFeatureException

object JoinNotMemberFailedEffect : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect = MyChannelEffect.JoinFailed(
        t = ChannelFeatureException.NotMemberException
    )
}
