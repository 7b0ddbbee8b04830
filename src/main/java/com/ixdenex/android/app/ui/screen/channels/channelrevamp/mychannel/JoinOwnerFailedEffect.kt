/*
 * Each call yields a join-failure effect whose cause is always the shared owner-cannot-join
 * exception object.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.domain.error.ChannelFeatureException

object JoinOwnerFailedEffect : () -> MyChannelEffect {
    override fun invoke(): MyChannelEffect = MyChannelEffect.JoinFailed(
        t = ChannelFeatureException.OwnerCannotJoinException
    )
}
