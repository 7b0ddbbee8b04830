/*
 * List transform that applies channel edits to one video: it drops removed channels by id, appends
 * added ones and rebuilds the name list.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.channels.UGChannel

class FeedVideoChannelsUpdate(
    private val video: FeedVideoUiModel,
    private val addedChannels: List<UGChannel>,
    private val removedChannels: List<UGChannel>
) : Function1<List<FeedItem>, List<FeedItem>> {
    private fun isRemoved(removedChannels: List<UGChannel>, channel: UGChannel): Boolean {
        // Matches by id, not by equality, so a removed channel is dropped even if its other fields
        // differ.
        return removedChannels.find { it.id == channel.id } != null
    }

    override fun invoke(lomotifs: List<FeedItem>): List<FeedItem> {
        return lomotifs.map { feedItem ->
            if (feedItem.videoId == video.videoId && feedItem is FeedVideoUiModel) {
                val newChannels = feedItem.channels.toMutableList()
                newChannels.removeIf { channel ->
                    isRemoved(removedChannels, channel)
                }
                // Added channels go after the kept ones, in the order given.
                newChannels.addAll(addedChannels)
                feedItem.copy(
                    channelNames = newChannels.mapNotNull { it.name },
                    channels = newChannels
                )
            } else {
                feedItem
            }
        }
    }
}
