/*
 * Reports a post comment through the view model's report use case. It publishes loading, then
 * either success carrying the report type paired with the item, or an error whose rerun repeats
 * the same report.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import app.viewstate.ViewStates as ViewState

suspend fun PostDetailViewModel.reportComment(commentItem: CommonCommentItem<*>, type: String, reasonText: String) {
    val commentId = commentItem.comment.id
    loadingLiveData.value = ViewState.loading()
    try {
        reportContentUseCase.reportContent(
            ReportContent.Type.POSTCOMMENT,
            commentId,
            type,
            null,
            null,
            reasonText
        )
        loadingLiveData.value = ViewState.success(type to commentItem)
    } catch (exception: BaseDomainException) {
        loadingLiveData.value = ViewState.error(
            errorCode = exception.code,
            rerun = { reportComment(commentItem, type, reasonText) }
        )
    }
}
