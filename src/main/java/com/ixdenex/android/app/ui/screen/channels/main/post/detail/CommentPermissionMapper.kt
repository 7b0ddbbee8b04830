/*
 * Wraps the canComment flag of a post permission in a OneTimeEvent carrying that Boolean.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.arch.core.util.Function
import app.event2.OneTimeEvent
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission

class CommentPermissionMapper : Function<ChannelPostPermission, OneTimeEvent<Boolean>> {
    override fun apply(input: ChannelPostPermission) =
        OneTimeEvent(input.canComment)
}
