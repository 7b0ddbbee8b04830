/*
 * Fetches the hashtags listed for a user through DiscoveryApi and returns them as domain Hashtag
 * values. The request runs on the I/O dispatcher from dispatcherProvider. HTTP errors, a missing
 * body, and network or JSON failures are all thrown, so a caller gets either a list or an
 * exception.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.UserHashtagsUseCase
import dispatchers.DispatcherProvider
import api.endpoints.DiscoveryApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetLatestFavoriteHashtags(
    private val api: DiscoveryApi,
    private val dispatcherProvider: DispatcherProvider,
) : UserHashtagsUseCase {
    /**
     * Suspends until the response arrives. The request, conversion and error mapping all run
     * inside withContext, and the caller's dispatcher is resumed afterwards.
     */
    override suspend fun getUserHashtags(username: String): List<Hashtag> =
        withContext(dispatcherProvider.io()) {
            val call = api.listHashtagsByUser(username)
            try {
                val response = call.awaitResponse()
                if (!response.isSuccessful) {
                    // mapErrorCode turns a non-success status into an exception, given the code
                    // and whether the request carried an Authorization header. The catch below
                    // rethrows it unchanged.
                    throw mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
                }
                // A missing body is an error; a body without hashtags yields an empty list
                response.body()?.let { it.hashtags?.convert() ?: emptyList() } ?: throw ResponseMissingException
            } catch (throwable: Throwable) {
                // Low-level failures map to the same domain errors as in
                // APIGetHashtagLomotifsTop.getLomotifs. Any other throwable, including
                // ResponseMissingException, passes through untouched.
                throw when (throwable) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> throwable
                }
            }
        }
}
