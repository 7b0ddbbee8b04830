/*
 * Wraps a comment report as a no-argument function, so invoking it forwards the item, report type
 * and reason text to reportComment.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

internal class ReportCommentAction(
    private val viewModel: PostDetailViewModel,
    private val commentItem: CommonCommentItem<*>,
    private val type: String,
    private val reasonText: String
) : () -> Unit {
    fun report() {
        viewModel.reportComment(commentItem, type, reasonText)
    }

    override fun invoke() = report()
}
