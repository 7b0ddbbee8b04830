/*
 * Declares the app's support and reporting requests: update and event info, feedback in several
 * forms, bug reports with their upload urls, content reports and ban appeals. Methods returning a
 * Call leave running it to the caller, while methods taking a BoundResponseHandler return nothing
 * and pass their result to that handler.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.api.domain.pojo.ACAppUpdateInfo
import com.ixdenex.android.api.domain.pojo.ACBugReportOption
import com.ixdenex.android.api.domain.pojo.ACCommonSocialFeedback
import com.ixdenex.android.api.domain.pojo.ACCommonSocialReport
import com.ixdenex.android.api.domain.pojo.ACEventInfo
import com.ixdenex.android.api.domain.pojo.BugReportBody
import com.ixdenex.android.api.domain.pojo.response.ACFeedbackRating
import com.ixdenex.android.api.domain.pojo.response.ACUploadFileSignedUrlResponse
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption
import com.ixdenex.android.domain.entity.social.settings.SubmitFeedback
import retrofit2.Call

/**
 * App update info, feedback, bug reports, content reports and ban appeals, as their use cases call
 * them. Implemented by FeedbackApiImpl over the FeedbackApi service.
 */
interface AppUpdateApi {

    fun getEventInfo(): Call<ACEventInfo>

    fun getAppUpdateInfo(): Call<ACAppUpdateInfo>

    fun submitGeneralFeedback(submitFeedback: SubmitFeedback, callback: BoundResponseHandler<Unit>)

    /**
     * Suspends while the Call is built, yet still returns it unexecuted; getBugReportUploadUrls
     * and getBugReportOptions work the same way.
     */
    suspend fun postBugReport(body: BugReportBody): Call<Unit>

    fun submitCrashFeedback(submitFeedback: SubmitFeedback, callback: BoundResponseHandler<Unit>)

    fun submitFeedbackRating(requestBody: ACFeedbackRating, callback: BoundResponseHandler<Unit>)

    fun postBanAppeal(ixdenexId: String, appeal: String): Call<Unit>

    /**
     * Call<Void> converts no response body, so a caller learns only whether the request succeeded.
     */
    fun reportContent(url: String, id: String, requestBody: ACCommonSocialReport): Call<Void>

    fun submitFeedbackSuggestion(text: String, callback: BoundResponseHandler<Unit>)

    suspend fun getBugReportUploadUrls(fileTypes: List<String>): Call<ACUploadFileSignedUrlResponse>

    fun getCrashFeedbackOptions(callback: BoundResponseHandler<List<FeedbackOption>>)

    suspend fun getBugReportOptions(): Call<List<ACBugReportOption>>

    fun sendContentFeedback(url: String, id: String, requestBody: ACCommonSocialFeedback, callback: BoundResponseHandler<Void?>)

    /**
     * The rating is passed as a String, and the options come back already mapped to
     * FeedbackOption, as in getCrashFeedbackOptions.
     */
    fun getRatingFeedbackOptions(rating: String, callback: BoundResponseHandler<List<FeedbackOption>>)
}
