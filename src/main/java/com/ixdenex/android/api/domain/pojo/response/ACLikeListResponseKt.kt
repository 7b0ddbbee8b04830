/*
 * Converts a paged like list response into a LoadableItemList, parsing the count text and
 * converting the like items.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike

/**
 * Extension to convert [ACLikeListResponse] to [LoadableItemList] with [IxdenexLike]
 */
fun ACLikeListResponse.convert(): LoadableItemList<IxdenexLike> {
    return LoadableItemList<IxdenexLike>().apply {
        nextItemListUrl = next
        previousItemListUrl = previous
        // Same fallback as the list conversion: "5" gives 5, while null or non-numeric text gives
        // 0.
        itemCount = count?.toIntOrNull() ?: 0
        // A null likeList becomes an empty list.
        items = likeList?.let {
            it.convert()
        } ?: listOf()
    }
}
