/*
 * Extends PaginationUseCase, keyed by a ChannelId wrapper and yielding IxdenexInfo items. It also
 * adds an abstract suspending loadLomotifs that takes a plain String channel id.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

abstract class ChannelIxdenexInfoUseCase : PaginationUseCase<ChannelIxdenexInfoUseCase.ChannelId, IxdenexInfo>() {

    /**
     * Gives the String channel id its own type, which serves as the PaginationUseCase key.
     */
    @JvmInline
    value class ChannelId(val value: String)

    abstract suspend fun loadLomotifs(channelId: String, action: LoadListAction) : LoadableItemList<IxdenexInfo>

}
