/*
 * Declares a suspending update that takes a UGChannel and returns a UGChannel.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.UGChannel

interface UpdateChannelUseCase {

    suspend fun updateChannel(channel: UGChannel) : UGChannel
}
