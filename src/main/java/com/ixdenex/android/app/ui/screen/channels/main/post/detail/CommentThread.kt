/*
 * Pairs a top-level comment with its paginated replies, which start as an empty page.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.domain.entity.social.comments.Comment
import pagination.PaginateData

data class CommentThread(
  val comment: Comment,
  val subComments: PaginateData<Comment> = PaginateData(
    list = emptyList()
  )
)
