/*
 * Sends a report against a channel post and emits its progress as ReportResult effects. It emits
 * Loading first, then Success or Error.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.report

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import com.ixdenex.android.mvvm.BaseViewModel
import kotlinx.coroutines.launch
import dispatchers.DispatcherProvider

@HiltViewModel
class ReportChannelPostViewModel @Inject constructor(
    private val reportContent: ReportContent,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel<ReportResult>() {

    fun report(postId: String, type: String, reasonText: String?) {
        // Runs on the IO dispatcher inside the view model scope, so the call is cancelled when the
        // view model is cleared.
        viewModelScope.launch(dispatcherProvider.io) {
            emitEffect { ReportResult.Loading }
            try {
                reportContent.executeCoroutine(
                    ReportContent.Type.POST,
                    postId,
                    type,
                    reasonText = reasonText
                )
                emitEffect {
                    ReportResult.Success(postId, type)
                }
            } catch (e: Throwable) {
                emitEffect { ReportResult.Error(e) }
            }
        }
    }
}
