/*
 * Maps a featured clip page onto a LoadableItemList of MediaBucket groups.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.media.MediaBucket

fun ACFeaturedClipListResponse.convert() = LoadableItemList<MediaBucket>().apply {
    // Inside apply, this is the new list, so the response's fields are read through this@convert.
    nextItemListUrl = this@convert.next
    previousItemListUrl = this@convert.previous
    items = this@convert.clipGroupsList?.convert() ?: emptyList()
}
