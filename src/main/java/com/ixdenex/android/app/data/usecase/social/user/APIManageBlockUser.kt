/*
 * Blocks or unblocks a user by name through ProfileApi and suspends until the response arrives,
 * running in the caller's coroutine context. The isBlock flag picks the endpoint. Transport
 * exceptions are mapped to domain errors. The OK, noContent and created codes count as success
 * without a body, other successful codes require a body, and unsuccessful codes throw whatever
 * mapErrorCode returns.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.BlockUser
import api.endpoints.ProfileApi
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIManageBlockUser(private val api: ProfileApi) : BlockUser {
    /**
     * For example, SocketTimeoutException becomes ConnectionTimeoutException; unlisted throwables
     * pass through unchanged.
     */
    private fun mapNetworkException(e: Throwable): Throwable {
        return when (e) {
            is NoConnectivityException,
            is ConnectException,
            is UnknownHostException -> NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> e
        }
    }

    override suspend fun blockUser(username: String, isBlock: Boolean) {
        // Both endpoints return a call awaited the same way, so only the request differs.
        val call = if (isBlock) {
            api.blockUser(username)
        } else {
            api.unblockUser(username)
        }
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw mapNetworkException(e)
        }
        if (response.isSuccessful) {
            when (response.code()) {
                HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> {
                    // These codes are accepted without a body
                }
                else -> {
                    // For example, a successful code outside the three listed ones with an empty
                    // body throws ResponseMissingException.
                    if (response.body() == null) {
                        throw ResponseMissingException
                    }
                }
            }
        } else {
            // The lambda tells mapErrorCode whether the request carried an Authorization header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
