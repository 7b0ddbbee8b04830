/*
 * Turns API comments into domain IxdenexComment objects. videoId becomes ixdenexId, created
 * becomes createdDate and user becomes commenter. The list form converts each element in turn.
 */
package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexComment

/**
 * user is converted only when present and otherwise stays null.
 */
fun ACVideoComment.convert(): IxdenexComment {
    return IxdenexComment(
        id = id,
        subcommentId = subcommentId,
        ixdenexId = videoId,
        objectType = objectType,
        objectId = objectId,
        commenter = user?.convert(),
        text = text,
        createdDate = created,
        originalText = originalText
    )
}

/**
 * Keeps input order, one result per comment, and returns an empty list for empty input.
 */
fun List<ACVideoComment>.convert(): List<IxdenexComment> {
    val comments: MutableList<IxdenexComment> = mutableListOf()
    for (c in this) {
        comments.add(c.convert())
    }
    return comments
}
