/*
 * Declares one suspending call that reports a comment by its id and returns nothing.
 */
package app.comments.source

import commentparams.CommentIdParams

interface CommentReporter {
    suspend fun report(parameter: CommentIdParams)
}
