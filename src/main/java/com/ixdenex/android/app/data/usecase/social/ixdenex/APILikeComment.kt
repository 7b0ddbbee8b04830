/*
 * Runs a single API call for the given id and returns nothing on success, turning every failure
 * into a domain exception. Transport and parsing errors are translated in the catch block, and
 * HTTP error statuses are translated through mapErrorCode. On a successful status the body is
 * checked for presence, but its value is never used.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexSaveUseCase
import api.endpoints.CommentApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APILikeComment(
    private val api: CommentApi
) : IxdenexSaveUseCase {
    override suspend fun saveIxdenex(id: String) {
        val call = api.getCommentCounts(id)
        val response = try {
            // awaitResponse suspends until the call completes. Network and Gson failures surface
            // here as thrown exceptions, while HTTP error statuses still return a Response.
            call.awaitResponse()
        } catch (e: Throwable) {
            when (e) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> throw NoConnectionException
                is SocketTimeoutException -> throw ConnectionTimeoutException
                is JsonSyntaxException -> throw JsonFormatException
                else -> throw e
            }
        }
        if (response.isSuccessful) {
            // Any 2xx status needs a non-null body. A 204, for which Retrofit yields a null body,
            // therefore ends in ResponseMissingException.
            response.body() ?: throw ResponseMissingException
        } else {
            // The lambda reports whether the request actually sent, read from the raw OkHttp
            // response, carried an Authorization header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
