/*
 * Declares a suspending fetch returning a list of channels paired with a Boolean.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.UGChannel

interface ChannelsPagedUseCase {

    suspend fun fetchChannels() : Pair<List<UGChannel>, Boolean>
}
