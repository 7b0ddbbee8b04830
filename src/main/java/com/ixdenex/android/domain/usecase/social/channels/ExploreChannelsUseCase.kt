package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel

/**
 * Use this use-case to load explore channels.
 */
interface ExploreChannelsUseCase {

    /**
     * Takes only a load action, with no user or category parameter.
     */
    suspend fun loadExploreChannels(action: LoadListAction): Pair<List<UGChannel>, Boolean>

}
