/*
 * Drives the bug-report settings screen: it loads the report options and submits a report with
 * optional media attachments. To submit, it first asks for one signed upload URL per selected
 * media item, keyed by MIME type. It then uploads each file on an IO coroutine and posts the
 * report with those signed URL items. Submission callbacks reach the view through uiScope, while
 * the option-loading callbacks call the view directly.
 */
package com.ixdenex.android.app.ui.screen.settings.bugreport

import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.settings.BugReportOption
import com.ixdenex.android.domain.entity.social.settings.UploadFileSignedUrlItem
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.feedback.GetBugReportMediaUploadUrls
import com.ixdenex.android.domain.usecase.social.feedback.GetFeedbackBugReportOptions
import com.ixdenex.android.domain.usecase.social.feedback.PostBugReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import upload.MediaUploader
import navigation.Navigator
import presenter.BasePresenter

/**
 * The navigator is only handed to BasePresenter; the other constructor values are the use cases
 * and the uploader that the flows below call.
 */
class BugReportSettingsPresenter(
    private val getFeedbackBugReportOptions: GetFeedbackBugReportOptions,
    private val getBugReportMediaUploadUrls: GetBugReportMediaUploadUrls,
    private val uploader: MediaUploader,
    private val postBugReport: PostBugReport,
    navigator: Navigator
) : BasePresenter<BugReportSettingsView>(navigator) {

    /**
     * This is the last step of both submission paths. Each callback launches on uiScope before
     * touching the view, so view calls do not depend on the thread the use case calls back on,
     * which can follow the IO upload path.
     */
    private fun finalizeBugReport(
        text: String,
        feedbackCode: String,
        uploadedFileUrls: List<UploadFileSignedUrlItem>
    ) {
        postBugReport.execute(
            text = text,
            feedbackCode = feedbackCode,
            uploadFileSignedUrlItems = uploadedFileUrls,
            callback = object : PostBugReport.Callback {
                override fun onError(error: BaseDomainException) {
                    uiScope.launch { view.onPostBugReportFailed(error.code) }
                }

                override fun onComplete() {
                    uiScope.launch { view.onPostBugReportComplete() }
                }

                override fun onStart() {
                    uiScope.launch { view.onPostBugReportStart() }
                }
            }
        )
    }

    /**
     * A null text is passed as the advisory. A null options list becomes an empty list, and the
     * loaded flag is always false here.
     */
    fun loadBugReportOptions(text: String? = null) {
        getFeedbackBugReportOptions.execute(
            advisory = text,
            callback = object : GetFeedbackBugReportOptions.Callback {
                override fun onError(dialogMessage: String?, error: BaseDomainException) {
                    view.showError(error.code)
                }

                override fun onSuccess(dialogMessage: String?, options: List<BugReportOption>?) {
                    view.onBugReportOptionsLoaded(options ?: listOf(), false)
                }

                override fun onStart() {
                    view.showLoading()
                }
            }
        )
    }

    fun postBugReport(text: String, feedbackCode: String, selectedMedia: List<Media>) {
        // With no media, the URL request and uploads are skipped and the report is posted at once
        // with an empty attachment list.
        if (selectedMedia.isEmpty()) {
            finalizeBugReport(text, feedbackCode, listOf())
            return
        }

        // One MIME type is sent per media item, in selection order, so each returned item lines up
        // by position with a selected media item.
        getBugReportMediaUploadUrls.execute(
            types = selectedMedia.map { it.mimeType!! },
            callback = object : GetBugReportMediaUploadUrls.Callback {
                override fun onSuccess(urls: List<UploadFileSignedUrlItem>) {
                    CoroutineScope(Dispatchers.IO).launch {
                        // Upload each selected media file to its signed URL; the report is sent even if an upload fails
                        runCatching {
                            val signedUrls = urls.map { it.signedUrl }
                            // Positions come from the URL list and index selectedMedia in
                            // parallel. Progress becomes a whole percentage: current 3 of total 4
                            // gives 0.75 × 100 = 75.
                            signedUrls.indices.forEach { index ->
                                uploader.upload(
                                    url = selectedMedia[index].dataUrl,
                                    destination = signedUrls[index],
                                    mimeType = selectedMedia[index].mimeType!!,
                                    progress = { current, total ->
                                        uiScope.launch { view.onUploadProgress(((current.toFloat() / total.toFloat()) * 100).toInt()) }
                                    }
                                )
                            }
                        }.onFailure {
                            // A fixed code is reported here, not a domain error code as in onError
                            // below.
                            uiScope.launch { view.onUploadFailed(769) }
                        }
                        // This runs after runCatching either way and passes every signed URL item
                        // that was received.
                        finalizeBugReport(text, feedbackCode, urls)
                    }
                }

                override fun onError(error: BaseDomainException) {
                    uiScope.launch { view.onUploadFailed(error.code) }
                }

                override fun onStart() {
                    // The progress shown resets to 0 as soon as the URL request starts.
                    uiScope.launch { view.onUploadProgress(0) }
                }
            }
        )
    }
}
