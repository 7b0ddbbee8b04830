package commentparams

/**
 * A request for one page of comments. isRefresh asks for the first page; otherwise the page after
 * the last one loaded.
 */
sealed class CommentListParams {
    abstract val isRefresh: Boolean

    /** The comments on a video. */
    data class CommentsPageRequest(val videoId: String, override val isRefresh: Boolean) : CommentListParams()

    /** The replies to a comment. */
    data class SubCommentsRequest(val commentId: String, override val isRefresh: Boolean) : CommentListParams()
}
