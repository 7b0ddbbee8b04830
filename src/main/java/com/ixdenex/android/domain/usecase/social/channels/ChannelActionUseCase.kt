package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Use this use-case to load channels for a channel action.
 */
interface ChannelActionUseCase {

    /**
     * Together with the user and ixdenex ids, channelAction selects the channels; a null
     * channelAction asks for them with no action filter.
     */
    suspend fun loadChannelActions(
        userId: String,
        ixdenexId: String,
        channelAction: String?,
        action: LoadListAction
    ): Pair<List<UGChannel>, Boolean>

}
