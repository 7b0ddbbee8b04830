/*
 * Sends UserApi's followUser request for a username in dispatcherProvider.io() and returns nothing
 * on success. Responses with the codes OK, noContent or created finish at once, while other 2xx
 * codes need a body. Failures are translated to domain exceptions before being rethrown.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower
import api.client.HttpStatusCodes
import api.endpoints.UserApi
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIUnfollowUser(
    private val api: UserApi,
    private val dispatcherProvider: DispatcherProvider
) : RemoveFollower {
    override suspend fun removeFollower(username: String) {
        withContext(dispatcherProvider.io()) {
            try {
                val response = api.followUser(username).awaitResponse()
                if (response.isSuccessful) {
                    val statusCode = response.code()
                    if (statusCode == HttpStatusCodes.OK
                        || response.code() == HttpStatusCodes.noContent
                        || response.code() == HttpStatusCodes.created) {
                        return@withContext
                    } else {
                        // For any other 2xx code, a null body throws ResponseMissingException, and
                        // a body that is present is never read.
                        response.body() ?: throw ResponseMissingException
                        return@withContext
                    }
                } else {
                    // Non-2xx codes throw the exception built by mapErrorCode, and the lambda
                    // reports whether the request carried an Authorization header.
                    throw mapErrorCode(response.code(), null) {
                        response.raw().request.headers.names().contains("Authorization")
                    }
                }
            } catch (e: Throwable) {
                // Connectivity, timeout and JSON errors become domain exceptions, while exceptions
                // thrown above, such as ResponseMissingException, are rethrown as they are.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException ->
                        NoConnectionException
                    is SocketTimeoutException ->
                        ConnectionTimeoutException
                    is JsonSyntaxException ->
                        JsonFormatException
                    else -> e
                }
            }
        }
    }
}
