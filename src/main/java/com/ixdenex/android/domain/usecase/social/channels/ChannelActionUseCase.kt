package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Use this use-case to load channels for a channel action.
 */
interface ChannelActionUseCase {

    /**
     * channelAction is a plain String. Together with the user and ixdenex ids, it selects the
     * channels.
     */
    suspend fun loadChannelActions(
        userId: String,
        ixdenexId: String,
        channelAction: String,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean>

}
