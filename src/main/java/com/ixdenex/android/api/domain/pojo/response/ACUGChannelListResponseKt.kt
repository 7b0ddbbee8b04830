/*
 * Maps one channel page into a LoadableItemList, copying both paging links as they arrive, nulls
 * included.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel

fun ACUGChannelListResponse.convert(): LoadableItemList<UGChannel> {
    return LoadableItemList<UGChannel>().apply {
        nextItemListUrl = next
        previousItemListUrl = previous
        // A missing results array yields empty items; count is not copied here.
        items = channels?.convert() ?: emptyList()
    }
}
