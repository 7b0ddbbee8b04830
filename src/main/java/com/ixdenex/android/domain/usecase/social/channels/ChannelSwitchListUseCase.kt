package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelSwitchList

/**
 * Use this use-case to load channels to switch to.
 */
interface ChannelSwitchListUseCase {

    /**
     * orderBy is a plain String, and the result pairs a ChannelSwitchList with a Boolean flag.
     */
    suspend fun loadSwitchList(orderBy: String, action: LoadListAction)
            : Pair<ChannelSwitchList, Boolean>

}
