/*
 * Builds a LoadableItemList of clip categories by converting each result in order, then hands over
 * the page links and the count.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.ClipCategory

fun ACClipCategoryListResponse.convert(): LoadableItemList<ClipCategory> {
    val items = ArrayList<ClipCategory>()
    results.forEach { items.add(it.convert()) }
    // The constructor takes previous, next, count and items, in that order.
    return LoadableItemList(previous, next, count, items)
}
