/*
 * Extends PaginationUseCase with String keys and ChannelIxdenex items, and adds an abstract
 * suspending reloadLomotifs that takes a channel id and a LoadAction and returns nothing.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.core.domain.LoadAction
import com.ixdenex.android.core.domain.PaginationUseCase
import com.ixdenex.android.domain.entity.social.ixdenex.ChannelIxdenex

abstract class ChannelIxdenexUseCase: PaginationUseCase<String, ChannelIxdenex>() {

    abstract suspend fun reloadLomotifs(channelId: String, action: LoadAction)

}
