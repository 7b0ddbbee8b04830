/*
 * Converts a popular-hashtag page into a LoadableItemList. It copies both paging links and the
 * integer count as they are and converts each hashtag; a null results list yields an empty list.
 */
@file:JvmName("ACPopularHashtagListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.PopularHashtag

fun ACPopularHashtagListResponse.convert(): LoadableItemList<PopularHashtag> {
    val itemList = LoadableItemList<PopularHashtag>()
    itemList.nextItemListUrl = next
    itemList.previousItemListUrl = previous
    itemList.itemCount = count
    itemList.items = results?.convert() ?: emptyList()
    return itemList
}
