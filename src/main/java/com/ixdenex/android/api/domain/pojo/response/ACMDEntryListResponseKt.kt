/*
 * Builds a LoadableItemList of media entries from the paged response; null results become an empty
 * list.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.MDEntry

/**
 * Extension to convert [ACMDEntryListResponse] to a [LoadableItemList] of [MDEntry]
 */
fun ACMDEntryListResponse.convert(): LoadableItemList<MDEntry> {
    // Arguments are passed by position, and previous and next are both String?, so swapping them
    // would still compile.
    return LoadableItemList(
        previous, next, count,
        results?.let { it.convert() } ?: listOf()
    )
}
