/*
 * Implements AppUpdateApi on top of FeedbackApi by turning domain objects into request bodies and
 * Retrofit calls into either returned Calls or enqueued callbacks. Methods that take a
 * BoundResponseHandler start the request at once with enqueue. They route the result through a
 * private BaseApiResponseCallback subclass, whose convertBody maps the wire body to the type the
 * handler expects. The other methods only build the Call and leave running it to the caller. The
 * injected api is the only state.
 */
package app.feedback.api

import com.ixdenex.android.api.domain.pojo.ACAppUpdateInfo
import com.ixdenex.android.api.domain.pojo.ACBugReportOption
import com.ixdenex.android.api.domain.pojo.ACCommonSocialFeedback
import com.ixdenex.android.api.domain.pojo.ACCommonSocialReport
import com.ixdenex.android.api.domain.pojo.ACEventInfo
import com.ixdenex.android.api.domain.pojo.ACFeedbackOption
import com.ixdenex.android.api.domain.pojo.BugReportBody
import com.ixdenex.android.api.domain.pojo.FeedbackSuggestionBody
import com.ixdenex.android.api.domain.pojo.IxdenexBanAppealBody
import com.ixdenex.android.api.domain.pojo.UploadFileType
import com.ixdenex.android.api.domain.pojo.UploadFileTypesBody
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.domain.pojo.response.ACFeedbackRating
import com.ixdenex.android.api.domain.pojo.response.ACUploadFileSignedUrlResponse
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption
import com.ixdenex.android.domain.entity.social.settings.SubmitFeedback
import api.endpoints.AppUpdateApi
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import retrofit2.Call

class FeedbackApiImpl(private val api: FeedbackApi) : AppUpdateApi {
    override fun getEventInfo(): Call<ACEventInfo> {
        return api.fetchEventInfo()
    }

    override fun getAppUpdateInfo(): Call<ACAppUpdateInfo> {
        return api.fetchAppUpdateInfo()
    }

    override fun submitGeneralFeedback(submitFeedback: SubmitFeedback, callback: BoundResponseHandler<Unit>) {
        // convert() turns the domain SubmitFeedback into the ACSubmitFeedback body that the
        // endpoint requires.
        api.submitFeedback(submitFeedback.convert())
                .enqueue(GeneralFeedbackCallback(callback))
    }

    /**
     * The endpoint is typed to return Unit, so there is nothing to map, and the body is passed
     * through as it is.
     */
    private class GeneralFeedbackCallback(callback: BoundResponseHandler<Unit>) :
            BaseApiResponseCallback<Unit, Unit>(callback) {
        override fun convertBody(body: Unit?): Unit? = body
    }

    /**
     * Marked suspend, but it only returns the unexecuted Call, so the caller must still execute or
     * enqueue it.
     */
    override suspend fun postBugReport(body: BugReportBody): Call<Unit> {
        return api.submitBugReport(body)
    }

    override fun submitCrashFeedback(submitFeedback: SubmitFeedback, callback: BoundResponseHandler<Unit>) {
        // Uses the same conversion as general feedback but posts to the crash endpoint.
        api.submitCrashFeedback(submitFeedback.convert())
                .enqueue(CrashFeedbackCallback(callback))
    }

    private class CrashFeedbackCallback(callback: BoundResponseHandler<Unit>) :
            BaseApiResponseCallback<Unit, Unit>(callback) {
        override fun convertBody(body: Unit?): Unit? = body
    }

    override fun submitFeedbackRating(requestBody: ACFeedbackRating, callback: BoundResponseHandler<Unit>) {
        // The rating arrives already in wire form, so it is sent without conversion.
        api.submitRating(requestBody)
                .enqueue(FeedbackRatingCallback(callback))
    }

    private class FeedbackRatingCallback(callback: BoundResponseHandler<Unit>) :
            BaseApiResponseCallback<Unit, Unit>(callback) {
        override fun convertBody(body: Unit?): Unit? = body
    }

    override fun postBanAppeal(ixdenexId: String, appeal: String): Call<Unit> {
        // The appeal text becomes the single field of IxdenexBanAppealBody, while the id goes into
        // the path.
        return api.appealBan(ixdenexId, IxdenexBanAppealBody(appeal))
    }

    // The given url carries an "{id}" placeholder that is filled with the target id
    override fun reportContent(url: String, id: String, requestBody: ACCommonSocialReport): Call<Void> {
        // String.replace swaps every occurrence of {id}, for example "a/{id}/b" with id "42"
        // becomes "a/42/b", and a url without the placeholder is sent unchanged.
        return api.reportSocialContent(url.replace("{id}", id), requestBody)
    }

    override fun submitFeedbackSuggestion(text: String, callback: BoundResponseHandler<Unit>) {
        // The plain text is wrapped as the only argument of FeedbackSuggestionBody.
        api.submitSuggestion(FeedbackSuggestionBody(text))
                .enqueue(SuggestionCallback(callback))
    }

    override suspend fun getBugReportUploadUrls(fileTypes: List<String>): Call<ACUploadFileSignedUrlResponse> {
        return api.requestUploadUrls(
                UploadFileTypesBody(fileTypes.map { UploadFileType(it) }))
    }

    private class SuggestionCallback(callback: BoundResponseHandler<Unit>)
        : BaseApiResponseCallback<Unit, Unit>(callback) {
        override fun convertBody(body: Unit?): Unit? = body
    }

    override fun getCrashFeedbackOptions(callback: BoundResponseHandler<List<FeedbackOption>>) {
        api.fetchCrashOptions().enqueue(CrashOptionsMapper(callback))
    }

    private class CrashOptionsMapper(callback: BoundResponseHandler<List<FeedbackOption>>) :
            BaseApiResponseCallback<List<ACFeedbackOption>, List<FeedbackOption>>(callback) {
        /**
         * When convertBody receives null, it returns an empty list rather than null. Otherwise
         * each ACFeedbackOption is converted one-for-one and keeps its order.
         */
        override fun convertBody(body: List<ACFeedbackOption>?): List<FeedbackOption> {
            return body?.map { it.convert() } ?: emptyList()
        }
    }

    /**
     * Like postBugReport, this is suspend but only hands back the Call without running it.
     */
    override suspend fun getBugReportOptions(): Call<List<ACBugReportOption>> {
        return api.fetchBugReportOptions()
    }

    // The given url carries an "{id}" placeholder that is filled with the target id
    override fun sendContentFeedback(url: String, id: String, requestBody: ACCommonSocialFeedback, callback: BoundResponseHandler<Void?>) {
        // Unlike reportContent, which returns its Call, this enqueues at once and reports through
        // the callback.
        api.submitSocialFeedback(url.replace("{id}", id), requestBody)
                .enqueue(SocialFeedbackCallback(callback))
    }

    private class SocialFeedbackCallback(callback: BoundResponseHandler<Void?>) :
            BaseApiResponseCallback<Void?, Void?>(callback) {
        /**
         * java.lang.Void has no instances, so the body can only be null, and the handler learns
         * only success or failure.
         */
        override fun convertBody(body: Void?): Void? = body
    }

    override fun getRatingFeedbackOptions(rating: String, callback: BoundResponseHandler<List<FeedbackOption>>) {
        api.fetchRatingOptions(rating).enqueue(RatingOptionsMapper(callback))
    }

    private class RatingOptionsMapper(callback: BoundResponseHandler<List<FeedbackOption>>) :
            BaseApiResponseCallback<List<ACFeedbackOption>, List<FeedbackOption>>(callback) {
        override fun convertBody(body: List<ACFeedbackOption>?): List<FeedbackOption> {
            // orEmpty() gives the same null-to-empty-list result as CrashOptionsMapper, written
            // another way.
            return body.orEmpty().map { it.convert() }
        }
    }
}
