/*
 * Declares a suspending loader of a channel's AtomicClip items, paged by a LoadListAction and
 * returned as a LoadableItemList.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.AtomicClip

interface ChannelClipsUseCase {

    suspend fun loadClips(channelId: String, action: LoadListAction): LoadableItemList<AtomicClip>

}
