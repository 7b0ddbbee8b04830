/*
 * Sends a video's data to the upload API and returns the Video parsed from the response. Before
 * sending, the request's user field is cleared. Connection, timeout and JSON errors are translated
 * into domain exceptions, and an error status is turned into an exception by mapErrorCode. Only
 * once the uploaded Video is in hand does a best-effort phase run, which tracks a success
 * analytics event and, when no current user id is known, requests the profile. A failure in that
 * phase is recorded to Crashlytics and swallowed, so it does not replace the returned Video.
 */
package com.ixdenex.android.app.model.network.upload

import app.user.currentUserId
import analytics.Analytics
import api.endpoints.ProfileApi
import api.endpoints.VideoUploadApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.video.Video
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.data.services.upload.TemplateInfo
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.model.pojo.UploadRequest
import com.ixdenex.android.domain.entity.social.ixdenex.MagicTemplate
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import dispatchers.DispatcherProvider
import app.analytics.events.IxdenexEvent
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.awaitResponse

class PostVideoInteractor(
    private val profileApi: ProfileApi,
    private val videoApi: VideoUploadApi,
    private val dispatcher: DispatcherProvider
) : VideoPoster<UploadRequest<Video>> {

    /**
     * Builds the analytics template info; a template without a category is sent with an empty
     * category string.
     */
    private fun buildTemplateInfo(template: MagicTemplate): TemplateInfo {
        return TemplateInfo(
            id = template.id,
            name = template.title,
            category = template.category ?: ""
        )
    }

    override suspend fun postData(request: UploadRequest<Video>): Video {
        return withContext(dispatcher.io()) {
            // set user property to null
            request.data.user = null
            val call = videoApi.uploadVideo(request.data)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Only connectivity, timeout and Gson parse failures are translated; any other
                // Throwable, including coroutine cancellation, passes through unchanged.
                throw when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            // The upload result is fixed here, before any analytics or profile work, so nothing
            // below can change what is returned.
            val uploaded = response.run {
                if (isSuccessful) {
                    ResponseTracker.onSuccessfulResponse()
                    body() ?: throw ResponseMissingException
                } else {
                    // tells whether the failed request was sent with credentials
                    throw mapErrorCode(code(), null) { raw().request.headers.names().contains("Authorization") }
                }
            }

            try {
                // Template info is built only when magicTemplate is non-null; otherwise the event
                // carries null in its place.
                Analytics.getEventTrackers().track(
                    IxdenexEvent.Success(
                        currentUserId(),
                        request.data.draft,
                        request.data,
                        request.data.magicTemplate?.let { buildTemplateInfo(it) }
                    )
                )
                // fetch the profile when no current user is known yet
                if (getCurrentUser()?.id == null) {
                    // The profile is requested with a null argument. Its transport and status
                    // errors are mapped the same way as the upload's, then caught by the outer
                    // handler.
                    val userCall = profileApi.getProfile(null)
                    val userResponse = try {
                        userCall.awaitResponse()
                    } catch (e: Throwable) {
                        throw when (e) {
                            is NoConnectivityException,
                            is ConnectException,
                            is UnknownHostException -> NoConnectionException
                            is SocketTimeoutException -> ConnectionTimeoutException
                            is JsonSyntaxException -> JsonFormatException
                            else -> e
                        }
                    }
                    val user = userResponse.run {
                        if (isSuccessful) {
                            ResponseTracker.onSuccessfulResponse()
                            body() ?: throw ResponseMissingException
                        } else {
                            throw mapErrorCode(code(), null) { raw().request.headers.names().contains("Authorization") }
                        }
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable here also absorbs those mapped exceptions, so a failed
                // profile request or tracker error ends in a Crashlytics report, not a failed
                // post.
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // create response with real ixdenex received from API
            uploaded
        }
    }
}
