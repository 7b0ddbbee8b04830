package app.comments.source

import commentdata.CommentIdParams

/**
 * Reports the comment identified by the given parameters; suspends until finished.
 */
interface CommentReporter {
    suspend fun report(parameter: CommentIdParams)
}
