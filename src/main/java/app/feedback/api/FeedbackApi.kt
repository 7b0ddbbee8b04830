/*
 * Declares the Retrofit endpoints for general, crash and bug feedback, ratings, suggestions, ban
 * appeals, event-tracking info, app-version info and social content reports. Each method returns
 * an unstarted Call, so no request is sent until the caller runs execute or enqueue on it.
 * Annotated paths are relative, and they resolve against the base URL of the Retrofit instance
 * that builds this interface. The two @Url methods take their target at call time instead.
 * requestUploadUrls posts a list of file types and returns signed-URL data for bug report uploads.
 */
package app.feedback.api

import com.ixdenex.android.api.domain.pojo.ACAppUpdateInfo
import com.ixdenex.android.api.domain.pojo.ACBugReportOption
import com.ixdenex.android.api.domain.pojo.ACCommonSocialFeedback
import com.ixdenex.android.api.domain.pojo.ACCommonSocialReport
import com.ixdenex.android.api.domain.pojo.ACEventInfo
import com.ixdenex.android.api.domain.pojo.ACFeedbackOption
import com.ixdenex.android.api.domain.pojo.ACSubmitFeedback
import com.ixdenex.android.api.domain.pojo.BugReportBody
import com.ixdenex.android.api.domain.pojo.FeedbackSuggestionBody
import com.ixdenex.android.api.domain.pojo.IxdenexBanAppealBody
import com.ixdenex.android.api.domain.pojo.UploadFileTypesBody
import com.ixdenex.android.api.domain.pojo.response.ACFeedbackRating
import com.ixdenex.android.api.domain.pojo.response.ACUploadFileSignedUrlResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedbackApi {
    @POST("community/feedback_v2/general/submit/")
    fun submitFeedback(@Body submitFeedback: ACSubmitFeedback): Call<Unit>

    @POST("community/feedback_v2/bug/submit/")
    fun submitBugReport(@Body bugReportBody: BugReportBody): Call<Unit>

    @POST("community/feedback_v2/bug/sign/")
    fun requestUploadUrls(@Body uploadList: UploadFileTypesBody): Call<ACUploadFileSignedUrlResponse>

    /**
     * Takes the same body type as the general submit endpoint, so only the path separates a crash
     * report from general feedback.
     */
    @POST("community/feedback_v2/crash/submit/")
    fun submitCrashFeedback(@Body submitFeedback: ACSubmitFeedback): Call<Unit>

    @POST("community/feedback_v2/rating/submit/")
    fun submitRating(@Body rating: ACFeedbackRating): Call<Unit>

    /**
     * Retrofit substitutes the id argument into {ixdenex_id}, URL-encoding it because encoded is
     * not set.
     */
    @POST("community/appeal_ban/{ixdenex_id}/")
    fun appealBan(@Path("ixdenex_id") id: String,
                  @Body appealBody: IxdenexBanAppealBody): Call<Unit>

    @POST("community/feedback_v2/suggestion/submit/")
    fun submitSuggestion(@Body suggestionBody: FeedbackSuggestionBody): Call<Unit>

    @GET("community/feedback_v2/crash/")
    fun fetchCrashOptions(): Call<List<ACFeedbackOption>>

    @GET("community/feedback_v2/bug/")
    fun fetchBugReportOptions(): Call<List<ACBugReportOption>>

    /**
     * The rating string is sent as the rating query parameter and, being non-null, is always added
     * to the URL.
     */
    @GET("community/feedback_v2/general/")
    fun fetchRatingOptions(@Query("rating") rating: String): Call<List<ACFeedbackOption>>

    @GET("event-tracking/info/")
    fun fetchEventInfo(): Call<ACEventInfo>

    @GET("settings/app-version/")
    fun fetchAppUpdateInfo(): Call<ACAppUpdateInfo>

    @POST
    fun reportSocialContent(@Url url: String,
                            @Body requestBody: ACCommonSocialReport): Call<Void>

    @POST
    fun submitSocialFeedback(@Url url: String,
                             @Body requestBody: ACCommonSocialFeedback): Call<Void>
}
