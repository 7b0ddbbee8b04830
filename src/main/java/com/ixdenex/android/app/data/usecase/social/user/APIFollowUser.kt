/*
 * Fetches a user's profile by username on the io dispatcher and returns it as a domain User.
 * Transport failures are mapped to domain connection, timeout or format errors, and an
 * unsuccessful status goes through mapErrorCode. A missing body or a null conversion raises
 * ResponseMissingException. Only once a body has arrived does it raise the FollowOtherUser trigger
 * on the NotificationView.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import com.ixdenex.android.domain.usecase.social.user.GetUser
import app.notifications.NotificationView
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import api.endpoints.UserApi
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse

class APIFollowUser(
    private val api: UserApi,
    private val notificationPermissionManager: NotificationView,
    private val dispatcherProvier: DispatcherProvider
) : GetUser {
    override suspend fun getUser(username: String): User {
        return withContext(dispatcherProvier.io) {
            val call = api.getUserProfile(username)
            // Only failures of the request itself are mapped to domain errors
            val response = try {
                call.awaitResponse()
            } catch (t: Throwable) {
                // Exceptions of any other type are rethrown unchanged.
                throw when (t) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> t
                }
            }
            if (!response.isSuccessful) {
                throw mapErrorCode(response.code(), null) {
                    // Tells mapErrorCode whether the sent request carried an Authorization header.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            val body = response.body() ?: throw ResponseMissingException
            // This fires before convert, so the trigger is raised even if conversion then yields
            // null and the call throws.
            notificationPermissionManager.handleTrigger(Trigger.FollowOtherUser)
            body.convert() ?: throw ResponseMissingException
        }
    }
}
