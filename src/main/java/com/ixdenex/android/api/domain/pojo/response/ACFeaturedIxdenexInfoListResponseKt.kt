/*
 * Builds a LoadableItemList of IxdenexInfo from a featured page, carrying over both links and the
 * count, with null results becoming an empty list.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

fun ACFeaturedIxdenexInfoListResponse.convert() = LoadableItemList<IxdenexInfo>(
    nextItemListUrl = next,
    previousItemListUrl = previous,
    itemCount = count,
    items = results?.convert() ?: emptyList()
)
