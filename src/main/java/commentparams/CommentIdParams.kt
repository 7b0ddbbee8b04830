package commentparams

import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.comments.Comment

/**
 * One comment on one video: what posting, deleting or reporting a comment sends. parentCommentId
 * is set only for a reply.
 */
data class CommentIdParams(
    val video: FeedVideoUiModel,
    val comment: Comment,
    val parentCommentId: String? = null
)
