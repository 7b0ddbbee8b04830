/*
 * Turns an atomic clips page response into a domain LoadableItemList by passing the page URLs, a
 * count and the converted clips to its constructor.
 */
@file:JvmName("ACAtomicClipsListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.AtomicClip

fun ACAtomicClipsListResponse.convert(): LoadableItemList<AtomicClip> {
    val nextUrl = next
    val previousUrl = previous
    // Null results become an empty list, so the items are never null.
    val list = results?.convert() ?: emptyList()
    // The response carries no count field, so zero is passed.
    val count = 0
    return LoadableItemList(previousUrl, nextUrl, count, list)
}
