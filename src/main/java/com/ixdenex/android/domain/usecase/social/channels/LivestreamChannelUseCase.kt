/*
 * Declares a suspending call that takes no input and returns a LivestreamChannel.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.LivestreamChannel

interface LivestreamChannelUseCase {

    suspend fun getLivestreamChannel() : LivestreamChannel
}
