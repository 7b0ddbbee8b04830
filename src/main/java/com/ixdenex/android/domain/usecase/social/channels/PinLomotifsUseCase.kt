package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex

/**
 * The result is a LoadableItemList of PinnedIxdenex, which may differ from the list sent.
 */
interface PinLomotifsUseCase {

    /**
     * Pins a list of lomotifs in the channel.
     */
    suspend fun pinLomotifs(channelId: String, pinnedLomotifs: List<PinnedIxdenex>): LoadableItemList<PinnedIxdenex>

}
