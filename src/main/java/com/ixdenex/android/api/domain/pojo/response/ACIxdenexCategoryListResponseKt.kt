/*
 * Maps the paged category response into a LoadableItemList by copying the count and page links and
 * converting each result item.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexCategory

/**
 * Extension to convert [ACIxdenexCategoryListResponse] to [LoadableItemList] with [IxdenexCategory]
 */
fun ACIxdenexCategoryListResponse.convert(): LoadableItemList<IxdenexCategory> {
    return LoadableItemList<IxdenexCategory>().apply {
        itemCount = count
        nextItemListUrl = next
        previousItemListUrl = previous
        // A missing or null results array gives an empty list, so callers never get null items.
        items = results?.let {
            it.convert()
        } ?: listOf()
    }
}
