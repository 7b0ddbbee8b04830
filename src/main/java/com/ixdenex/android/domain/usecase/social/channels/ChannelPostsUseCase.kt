/*
 * Declares a suspending loader of a channel's ChannelPost items, paged by a LoadListAction and
 * returned as a LoadableItemList.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

interface ChannelPostsUseCase {

    suspend fun loadPosts(channelId: String, action: LoadListAction): LoadableItemList<ChannelPost>

}
