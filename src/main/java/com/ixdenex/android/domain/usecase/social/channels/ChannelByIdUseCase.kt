/*
 * Declares a suspending lookup that returns one UGChannel for a given id.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.UGChannel

interface ChannelByIdUseCase {

    suspend fun getChannel(id: String): UGChannel

}
