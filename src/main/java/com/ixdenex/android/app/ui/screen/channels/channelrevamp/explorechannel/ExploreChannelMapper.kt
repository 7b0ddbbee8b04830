/*
 * Converts channel records from two sources, UGChannel and CategoryData, into ExploreChannelData,
 * the one type the explore screen works with. Nullable UGChannel fields fall back to empty
 * strings, while CategoryData fields pass through unchanged.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel

import com.ixdenex.android.domain.entity.social.channels.CategoryData
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import javax.inject.Inject

class ExploreChannelMapper @Inject constructor() {
    /**
     * A channel with no category gets a blank category name and slug rather than null. isMember
     * fills both the sixth and the ninth argument.
     */
    fun toExploreChannelData(data: UGChannel) = ExploreChannelData(
        data.id ?: "",
        data.imageUrl ?: "",
        data.name ?: "",
        data.category?.name ?: "",
        data.category?.slug ?: "",
        data.isMember,
        data.ownerId ?: "",
        data.role ?: "",
        data.isMember,
        data.privacy ?: "",
        data.createdDate ?: ""
    )

    fun toExploreChannelDataList(channels: List<UGChannel>): List<ExploreChannelData> {
        return channels.map { toExploreChannelData(it) }
    }

    /**
     * The ninth argument is fixed to false here, where the UGChannel mapping passes isMember.
     */
    fun categoryToExploreChannelData(data: CategoryData): ExploreChannelData {
        return ExploreChannelData(
            data.id,
            data.image,
            data.name,
            data.category,
            data.slug,
            data.isJoined,
            data.ownerId,
            data.role,
            false,
            data.privacy,
            data.createdDate
        )
    }
}
