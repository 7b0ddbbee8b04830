/*
 * Fetches one hashtag's details from DiscoveryApi and converts the response body into a Hashtag
 * entity. There is no withContext here, so the call runs in whatever coroutine context invokes
 * getHashtag. Every failure reaches the caller as an exception: transport and JSON errors are
 * mapped in the catch block, non-successful statuses go through mapErrorCode, and an absent body
 * raises ResponseMissingException.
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
import com.ixdenex.android.domain.usecase.social.channels.GetHashtagUseCase
import api.client.HttpStatusCodes
import api.endpoints.DiscoveryApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetHashtagInfo(private val api: DiscoveryApi) : GetHashtagUseCase {

    override suspend fun getHashtag(hashtag: String): Hashtag {
        val response = try {
            api.getHashtag(hashtag).awaitResponse()
        } catch (e: Throwable) {
            // Connection and host failures map to NoConnectionException, timeouts to
            // ConnectionTimeoutException and JSON syntax errors to JsonFormatException; anything
            // else, cancellation included, propagates as is.
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (!response.isSuccessful) {
            // The lambda reports whether the sent request had an Authorization header, and
            // mapErrorCode receives that alongside the status code.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        // The status code is read but any successful code is accepted
        response.code()
        HttpStatusCodes.created
        // A null body after a successful status raises ResponseMissingException instead of
        // returning a partial Hashtag.
        return response.body()?.convert()
            ?: throw ResponseMissingException
    }
}
