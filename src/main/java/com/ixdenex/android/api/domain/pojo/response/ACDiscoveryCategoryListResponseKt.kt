/*
 * Turns a discovery category page response into a LoadableItemList for the domain layer.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

fun ACDiscoveryCategoryListResponse.convert(): LoadableItemList<DiscoveryCategory> {
    // A null results list becomes an empty list, so items is never null.
    return LoadableItemList(
        nextItemListUrl = next,
        items = data?.convert() ?: emptyList()
    )
}
