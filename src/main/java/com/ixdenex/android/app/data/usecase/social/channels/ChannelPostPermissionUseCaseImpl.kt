package com.ixdenex.android.app.data.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostPermissionUseCase

class ChannelPostPermissionUseCaseImpl : ChannelPostPermissionUseCase {
    override fun getPostPermission(channelRole: String): ChannelPostPermission {
        // Any non-null role grants report, copy, save and share; only the exact role "owner" may
        // also delete or edit the post.
        return ChannelPostPermission(
            canReport = channelRole != null,
            canCopy = channelRole != null,
            canSave = channelRole != null,
            canDeletePost = channelRole == "owner",
            canEdit = channelRole == "owner",
            canShare = channelRole != null
        )
    }
}
