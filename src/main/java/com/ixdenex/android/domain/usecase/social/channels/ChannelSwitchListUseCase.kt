package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelSwitchList

/**
 * Use this use-case to load channels to switch to.
 */
interface ChannelSwitchListUseCase {

    /**
     * A null orderBy leaves the ordering to the server; the result pairs a ChannelSwitchList with a
     * Boolean flag.
     */
    suspend fun loadSwitchList(orderBy: String?, action: LoadListAction)
            : Pair<ChannelSwitchList, Boolean>

}
