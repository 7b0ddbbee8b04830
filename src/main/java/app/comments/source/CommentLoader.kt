/*
 * Declares one suspending call that loads a single Comment by its id parameters.
 */
package app.comments.source

import commentparams.CommentIdParams
import com.ixdenex.android.domain.entity.social.comments.Comment

interface CommentLoader {
    suspend fun load(parameter: CommentIdParams): Comment
}
