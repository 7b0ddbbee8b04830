package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.domain.entity.common.LoadableItemList

/**
 * Wraps a string search page as a LoadableItemList. Null results become an empty list, and the
 * page links are dropped.
 */
fun ACSearchListResponse.convert(): LoadableItemList<String> {
    return LoadableItemList(
        items = this.results ?: listOf(),
        itemCount = this.count
    )
}
