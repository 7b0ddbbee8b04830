/*
 * Declares one suspending call that maps list parameters to a list result.
 */
package app.comments.source

import commentparams.CommentListParams
import commentparams.CommentListResult

interface CommentListFetcher {
    suspend fun fetch(params: CommentListParams): CommentListResult
}
