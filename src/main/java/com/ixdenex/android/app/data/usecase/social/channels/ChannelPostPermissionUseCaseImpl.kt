package com.ixdenex.android.app.data.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase

class ChannelPostPermissionUseCaseImpl : ChannelPostPermissionUseCase {
    override fun getPostPermission(channelRole: String): ChannelPostPermission {
        // Any non-null role may like, comment, vote in polls and report; only the exact role
        // "owner" may also post and pin posts.
        return ChannelPostPermission(
            canLike = channelRole != null,
            canComment = channelRole != null,
            canSelectPoll = channelRole != null,
            canPost = channelRole == "owner",
            canPinPost = channelRole == "owner",
            canReport = channelRole != null
        )
    }
}
