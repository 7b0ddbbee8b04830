/*
 * Converts the paged list response into a LoadableItemList, turning the string count into an
 * integer and converting the items.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo

/**
 * Extension to convert [ACIxdenexListResponse] to [LoadableItemList] with [IxdenexInfo]
 */
fun ACIxdenexListResponse.convert(): LoadableItemList<IxdenexInfo> {
    return LoadableItemList<IxdenexInfo>().apply {
        nextItemListUrl = next
        previousItemListUrl = previous
        // A count such as "12" gives 12; null or unparsable text such as "abc" falls back to 0
        // instead of throwing.
        itemCount = count?.toIntOrNull() ?: 0
        items = ixdenexList?.let {
            it.convert()
        } ?: listOf()
    }
}
