package com.ixdenex.android.app.ui.screen.channels.main.lomotifs

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.ixdenex.ChannelIxdenex
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.PinnedIxdenex

class ChannelIxdenexMapper {

    /**
     * compareValues puts a null order before any non-null one. Pinned items take their order from
     * the matching PinnedIxdenex.
     */
    private class ChannelIxdenexOrderComparator : Comparator<ChannelIxdenex> {
        override fun compare(o1: ChannelIxdenex, o2: ChannelIxdenex): Int {
            return compareValues(o1.order, o2.order)
        }
    }

    /**
     * The result lists pinned items first, by pinned order, then unpinned items in their input
     * order. Every copy of a duplicate pinned id lands in the pinned group.
     */
    fun mapToChannelLomotifs(ixdenexInfos: List<IxdenexInfo>, pinnedLomotifs: List<PinnedIxdenex>): List<ChannelIxdenex> {
        val pinnedIxdenexIds = pinnedLomotifs.map { it.id }
        // split out pinned lomotifs & get the rest of lomotifs
        val (pinnedIxdenexInfo, nonPinnedIxdenexInfo) = ixdenexInfos.partition { pinnedIxdenexIds.contains(it.id) }

        // convert pinned ixdenex info to channel ixdenex, add all to list & sort by pinned order
        val ixdenexList = pinnedIxdenexInfo
            .map {
                toChannelIxdenex(it, pinnedLomotifs, pinnedIxdenexIds)
            }.sortedWith(ChannelIxdenexOrderComparator())

        // convert rest of ixdenex info to channel ixdenex and add to list
        return ixdenexList + nonPinnedIxdenexInfo.map {
            // Empty lists make the index -1, so these items get isPinned false and a null order.
            toChannelIxdenex(it, listOf(), listOf())
        }
    }

    fun toChannelIxdenex(
        ixdenexInfo: IxdenexInfo,
        pinnedLomotifs: List<PinnedIxdenex>,
        pinnedIxdenexIds: List<String?>,
    ): ChannelIxdenex {
        val ixdenexAudio = ixdenexInfo.audio.firstOrNull()
        // The two lists must line up by index. pinnedIxdenexIds is mapped from pinnedLomotifs in
        // the same order, and indexOf takes the first match.
        val pinnedIxdenexIndex = pinnedIxdenexIds.indexOf(ixdenexInfo.id)
        val isPinned = pinnedIxdenexIndex != -1
        // getOrNull(-1) is null, so an unpinned id falls through to the order-less result below.
        pinnedLomotifs.getOrNull(pinnedIxdenexIndex)?.let { pinnedIxdenex ->
            return ChannelIxdenex(
                id = ixdenexInfo.id ?: "",
                aspectRatio = Media.AspectRatio.valueOfCode(ixdenexInfo.aspectRatio.toString()),
                musicTitle = ixdenexAudio?.title,
                artistName = ixdenexAudio?.artist,
                previewImageUrl = ixdenexInfo.preview,
                isSensitive = ixdenexInfo.isSensitiveContent,
                isBlocked = ixdenexInfo.isBlocked,
                isPinned = isPinned,
                order = pinnedIxdenex.order
            )
        }

        return ChannelIxdenex(
            id = ixdenexInfo.id ?: "",
            aspectRatio = Media.AspectRatio.valueOfCode(ixdenexInfo.aspectRatio.toString()),
            musicTitle = ixdenexAudio?.title,
            artistName = ixdenexAudio?.artist,
            previewImageUrl = ixdenexInfo.preview,
            isSensitive = ixdenexInfo.isSensitiveContent,
            isBlocked = ixdenexInfo.isBlocked,
            isPinned = isPinned,
            order = null
        )
    }
}
