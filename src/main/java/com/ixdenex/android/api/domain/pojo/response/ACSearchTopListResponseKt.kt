/*
 * Maps a top-items search page to a LoadableItemList and carries the next link forward.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.SearchTopItem

fun ACSearchTopListResponse.convert(): LoadableItemList<SearchTopItem> {
    // No itemCount is set here, so it keeps whatever the no-argument constructor gives.
    val result = LoadableItemList<SearchTopItem>()
    result.nextItemListUrl = next
    // Null results become an empty list.
    result.items = results?.convert() ?: emptyList()
    return result
}
