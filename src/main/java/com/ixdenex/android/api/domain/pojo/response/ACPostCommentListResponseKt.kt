/*
 * Builds a LoadableItemList of Comment from positional constructor arguments: the previous and
 * next links, a literal 0, and the results mapped through convertTo, or an empty list when results
 * is null.
 */
@file:JvmName("ACPostCommentListResponseKt")

package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.convertTo
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.comments.Comment

fun ACPostCommentListResponse.convert(): LoadableItemList<Comment> {
    return LoadableItemList(
        previous,
        next,
        0,
        results?.convertTo ?: emptyList()
    )
}
