/*
 * Sends feedback text through the injected FeedbackSender inside viewModelScope and reports each
 * outcome to the fragment as a CommonFeedbackState effect.
 */
package com.ixdenex.android.app.ui.common.screen

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.ixdenex.android.domain.usecase.util.FeedbackSender
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.launch

@HiltViewModel
class CommonFeedbackViewModel @Inject constructor(
    private val sendTextFeedback: FeedbackSender
) : BaseViewModel<CommonFeedbackState>() {

    fun sendFeedback(text: String) = viewModelScope.launch {
        try {
            sendTextFeedback.sendFeedback(text)
            emitEffect { CommonFeedbackState.FeedbackSent }
        } catch (e: Throwable) {
            emitEffect { CommonFeedbackState.FeedbackFail(e) }
        }
    }
}
