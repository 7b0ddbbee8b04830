/*
 * Turns a channel-membership page into a LoadableItemList, carrying over both links and the count
 * and converting each membership.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelMembership

fun ACChannelMembershipListResponse.convert(): LoadableItemList<ChannelMembership> {
    val data = LoadableItemList<ChannelMembership>()
    data.nextItemListUrl = next
    data.previousItemListUrl = previous
    data.itemCount = count
    // Results is non-nullable here, so there is no empty-list fallback; entries are added in
    // response order.
    data.items = ArrayList<ChannelMembership>().apply {
        results.forEach { this.add(it.convert()) }
    }
    return data
}
