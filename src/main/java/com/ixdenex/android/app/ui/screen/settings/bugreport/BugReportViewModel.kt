/*
 * A view model that loads bug report options into a view state and posts a bug report, uploading
 * any selected media first. postBugReport either goes straight to finalizeBugReport or fetches one
 * signed URL per media mime type, uploads each file in turn while folding per-file progress into
 * one 0–100 value in uiStateFlow, then submits the text with the upload items. Results reach the
 * screen as effects: Dismissed on success, UploadFailed or PostingFailed on errors.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem
import com.ixdenex.android.domain.usecase.social.feedback.BugReportOptionFetcher
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackTextSubmitter
import com.ixdenex.android.domain.usecase.social.feedback.UploadUrlFetcher
import com.ixdenex.android.mvvm.BaseViewModel
import com.ixdenex.android.mvvm.MutableViewStateFlow
import com.ixdenex.android.mvvm.ViewState
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import api.endpoints.FileUploadApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BugReportViewModel @Inject constructor(
    private val getFeedbackBugReportOptions: BugReportOptionFetcher,
    private val getBugReportMediaUploadUrls: UploadUrlFetcher,
    private val uploader: FileUploadApi,
    private val postBugReport: FeedbackTextSubmitter,
    private val dispatcher: DispatcherProvider
) : BaseViewModel<BugReportEvent>() {

    private val viewStateFlow = MutableViewStateFlow<BugReportUiModel>()

    private val uiStateFlow = MutableStateFlow(PostingUiModel())
    val uiState get() = uiStateFlow.asStateFlow()

    /**
     * The cast hands callers the same flow typed as read-only, so only this class can emit view
     * states.
     */
    fun getViewState() = viewStateFlow as StateFlow<ViewState<BugReportUiModel>>

    init {
        // Loads options once on creation; later calls without force return early because a value
        // is then present.
        getBugReportOptions()
    }

    fun postBugReport(
        text: String,
        feedbackCode: String,
        selectedMedia: List<Media>
    ) = viewModelScope.launch(dispatcher.io()) {
        if (selectedMedia.isEmpty()) {
            finalizeBugReport(text, feedbackCode, listOf())
        } else {
            // Marks posting as started with zero progress before any network call.
            uiStateFlow.emit(PostingUiModel(true, 0))
            val mimeTypes = selectedMedia.map { it.mimeType!! }
            try {
                val uploadItems = getBugReportMediaUploadUrls.fetchUploadUrls(mimeTypes)
                val signedUrls = uploadItems.map { it.signedUrl }
                var totalProgress = 0f
                // Media and signed URLs are matched by index, so the fetched items are expected in
                // the same order as selectedMedia.
                for (index in 0 until signedUrls.size) {
                    uploader.uploadFile(
                        path = selectedMedia[index].dataUrl,
                        signedUrl = signedUrls[index],
                        mimeType = selectedMedia[index].mimeType!!,
                        onProgress = { uploaded, total ->
                            val normalisedProgress =
                                ((uploaded.div(total.toDouble()) * 100f * (1f.div(signedUrls.size))) + totalProgress).toInt()
                            viewModelScope.launch(dispatcher.main()) {
                                // Progress callbacks may arrive off the main thread, so each
                                // update is emitted from a coroutine on the main dispatcher.
                                uiStateFlow.emit(uiStateFlow.value.copy(uploadProgress = normalisedProgress))
                            }
                            if (uploaded == total) {
                                // A finished file adds its full share, 100 divided by the file
                                // count, so the next file starts from there; with two files,
                                // halfway through the second gives 0.5 × 100 × 0.5 + 50 = 75.
                                totalProgress += ((1f.div(signedUrls.size)) * 100f)
                            }
                        }
                    )
                }
                // A null progress marks the uploads as done before the text is submitted.
                uiStateFlow.emit(uiStateFlow.value.copy(uploadProgress = null))
                finalizeBugReport(text, feedbackCode, uploadItems)
            } catch (e: Throwable) {
                // On an upload failure the state resets and the text is never submitted.
                uiStateFlow.emit(PostingUiModel(false, null))
                emitEffect { BugReportEvent.UploadFailed(e) }
            }
        }
    }

    private fun finalizeBugReport(
        text: String,
        feedbackCode: String,
        urls: List<UploadFileSignedUrlItem>
    ) {
        // Both emits copy this one snapshot, so isPosting ends false whether submitting succeeds
        // or fails.
        val previousValue = uiStateFlow.value
        viewModelScope.launch {
            uiStateFlow.emit(previousValue.copy(isPosting = true))
            try {
                postBugReport.submitText(text, feedbackCode, urls)
                emitEffect { BugReportEvent.Dismissed }
            } catch (e: Throwable) {
                emitEffect { BugReportEvent.PostingFailed(e) }
            }
            uiStateFlow.emit(previousValue.copy(isPosting = false))
        }
    }


    /**
     * Load options for bug [feedbackCode] types.
     */
    fun getBugReportOptions(feedbackCode: String? = null, force: Boolean = false) {
        // Skips reloading once a value exists unless force is true.
        if (viewStateFlow.value.hasValue && !force) return
        viewModelScope.launchAndEmit(viewStateFlow) {
            BugReportUiModel(getFeedbackBugReportOptions.fetchBugReportOptions(feedbackCode))
        }
    }
}
