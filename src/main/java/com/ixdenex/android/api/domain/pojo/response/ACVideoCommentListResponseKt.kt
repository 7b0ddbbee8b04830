/*
 * Turns a comment page response into a domain LoadableItemList by copying the count and page links
 * and converting each comment entry.
 */
@file:JvmName("ACVideoCommentListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert as convertComments
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexComment

fun ACVideoCommentListResponse.convert(): LoadableItemList<IxdenexComment> {
    val productList = LoadableItemList<IxdenexComment>()
    productList.itemCount = count
    productList.nextItemListUrl = next
    productList.previousItemListUrl = previous
    // A null comments list becomes an empty list, so the returned page never carries null items.
    productList.items = comments?.convertComments() ?: emptyList()
    return productList
}
