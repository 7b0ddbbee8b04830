/*
 * Outcomes of one feedback send, emitted as effects by CommonFeedbackViewModel.
 */
package com.ixdenex.android.app.ui.common.screen

sealed class CommonFeedbackState {
    data class FeedbackFail(val error: Throwable) : CommonFeedbackState()
    object FeedbackSent : CommonFeedbackState()
}
