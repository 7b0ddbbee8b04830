/*
 * Gson-mapped page of channel posts with previous and next page URLs; convert turns it into a
 * domain LoadableItemList of ChannelPost.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.google.gson.annotations.SerializedName

data class ACPostListResponse(
    @SerializedName("previous") val previous: String?,
    @SerializedName("next") val next: String? = null,
    @SerializedName("results") val results: List<ACChannelPost>
) {
    /**
     * itemCount is the size of this page's results only, and the previous and next URLs pass
     * through unchanged even when null; each result is mapped in order into a mutable list.
     */
    fun convert(): LoadableItemList<ChannelPost> {
        return LoadableItemList<ChannelPost>(
            previousItemListUrl = previous, nextItemListUrl = next, itemCount = results.size, items = results.map {
                it.mapToDomainModel()
            }.toMutableList()
        )
    }
}
