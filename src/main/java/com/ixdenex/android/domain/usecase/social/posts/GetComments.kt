/*
 * Suspending contract for loading comments, where each result pairs a comment list with a nullable
 * next-page URL.
 */
package com.ixdenex.android.domain.usecase.social.posts

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.comments.Comment

interface GetComments {
    suspend fun getComments(params: Pair<String, String>, action: LoadListAction): Pair<List<Comment>, String?>
    /**
     * Pages the comments under parentCommentId and starts from nextPageUrl when one is given; it
     * defaults to null.
     */
    suspend fun getCommentsPage(
        params: Pair<String, String>,
        parentCommentId: String,
        nextPageUrl: String? = null,
        action: LoadListAction
    ): Pair<List<Comment>, String?>
}
