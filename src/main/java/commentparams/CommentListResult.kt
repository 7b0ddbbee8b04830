package commentparams

import com.ixdenex.android.domain.entity.social.comments.Comment

/**
 * One loaded page of comments, with the total number of comments and whether more pages follow.
 */
data class CommentListResult(
    val results: List<Comment>,
    val totalCount: Int,
    val hasMore: Boolean
)
