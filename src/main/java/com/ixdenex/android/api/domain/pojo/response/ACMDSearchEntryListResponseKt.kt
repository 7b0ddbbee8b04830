/*
 * Builds a LoadableItemList of media search entries from the paged response, replacing null
 * results with an empty list.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.MDSearchEntry

/**
 * Extension to convert [ACMDSearchEntryListResponse] to a [LoadableItemList] of [MDSearchEntry]
 */
fun ACMDSearchEntryListResponse.convert(): LoadableItemList<MDSearchEntry> {
    // Positional order is previous, next, count, items; swapping the two nullable link strings
    // would still compile.
    return LoadableItemList(
        previous, next, count,
        results?.let { it.convert() } ?: listOf()
    )
}
