package com.ixdenex.android.app.ui.common.screen

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.usecase.util.FeedbackSender
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.launch

class CommonFeedbackViewModel(
    private val sendTextFeedback: FeedbackSender
) : BaseViewModel<CommonFeedbackState>() {

    /**
     * Any failure of sendTextFeedback becomes FeedbackFail, so every call ends in exactly one
     * event for the fragment.
     */
    fun sendFeedback(text: String) = viewModelScope.launch {
        try {
            sendTextFeedback(text)
            emitEffect { CommonFeedbackState.FeedbackSent }
        } catch (e: Throwable) {
            emitEffect { CommonFeedbackState.FeedbackFail(e) }
        }
    }
}
