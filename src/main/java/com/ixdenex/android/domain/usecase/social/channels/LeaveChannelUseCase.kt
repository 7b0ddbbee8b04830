/*
 * Declares a suspending call that leaves the channel with the given ID.
 */
package com.ixdenex.android.domain.usecase.social.channels

interface LeaveChannelUseCase {

    suspend fun leaveChannel(channelId: String)
}
