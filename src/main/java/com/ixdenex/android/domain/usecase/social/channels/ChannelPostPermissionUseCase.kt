/*
 * Maps a channel role String to a ChannelPostPermission through a call that does not suspend.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission

interface ChannelPostPermissionUseCase {

    fun getPostPermission(channelRole: String): ChannelPostPermission

}
