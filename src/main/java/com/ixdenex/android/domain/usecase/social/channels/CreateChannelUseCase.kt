/*
 * Declares a suspending channel creation where only the name is required; description, image URL,
 * privacy and category may be null.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.social.channels.UGChannel

interface CreateChannelUseCase {

    suspend fun createChannel(name: String, description: String?, imageUrl: String?,
                        privacy: String?, category: String?) : UGChannel
}
