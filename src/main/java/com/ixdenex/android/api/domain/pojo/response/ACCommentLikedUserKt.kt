/*
 * Gives two views of a comment-likes page, one keeping the liked-user entries and one reducing
 * them to plain users. Both copy the count and the page links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.convertTo
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import com.ixdenex.android.domain.entity.social.user.User

/**
 * Entries go through convert(), and a null likedUsers list becomes an empty list.
 */
fun ACCommentLikedUsersResponse.convert(): LoadableItemList<CommentLikedUser> {
    val users = LoadableItemList<CommentLikedUser>()
    users.itemCount = count
    users.nextItemListUrl = next
    users.previousItemListUrl = previous
    users.items = likedUsers?.convert() ?: emptyList()
    return users
}

/**
 * As a property getter, this builds a new LoadableItemList on every read. Entries go through the
 * convertTo property into User.
 */
val ACCommentLikedUsersResponse.convertTo: LoadableItemList<User>
    get() {
        val users = LoadableItemList<User>()
        users.itemCount = count
        users.nextItemListUrl = next
        users.previousItemListUrl = previous
        users.items = likedUsers?.convertTo ?: emptyList()
        return users
    }
