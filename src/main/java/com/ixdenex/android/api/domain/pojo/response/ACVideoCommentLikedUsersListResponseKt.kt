/*
 * Converts a liked-users response page into a LoadableItemList, carrying over the count and the
 * previous and next page links.
 */
@file:JvmName("ACVideoCommentLikedUsersListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser

fun ACVideoCommentLikedUsersListResponse.convert(): LoadableItemList<CommentLikedUser> {
    return LoadableItemList<CommentLikedUser>().apply {
        itemCount = count
        nextItemListUrl = next
        previousItemListUrl = previous
        // A null results array becomes an empty list, so items is always non-null after
        // conversion.
        items = likedUsers?.convert() ?: emptyList()
    }
}
