/*
 * Converts a hashtag page into a LoadableItemList of Hashtag, copying both page links and
 * converting the hashtags.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.Hashtag

fun ACHashtagListResponse.convert() = LoadableItemList<Hashtag>().apply {
    nextItemListUrl = this@convert.next
    previousItemListUrl = this@convert.previous
    // Null hashtags yield an empty list.
    items = this@convert.hashtags?.convert() ?: emptyList()
}
