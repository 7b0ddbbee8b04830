package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Use this use-case to load a user's channels.
 */
interface UserChannelsUseCase {

    /**
     * Returns one page of the user's channels paired with a Boolean flag.
     */
    suspend fun loadUserChannels(userId: String, action: LoadListAction): Pair<List<UGChannel>, Boolean>

}
