/*
 * Sends the user's interest list to the profile api and throws when the send fails. Transport
 * failures raised while awaiting the call are turned into domain exceptions. Non-2xx responses are
 * turned into an exception by mapErrorCode. Callers must invoke it from a coroutine, and any
 * thrown exception means the interests were not accepted.
 */
package com.ixdenex.android.app.data.usecase.social.user

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.UserInterests
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.endpoints.ProfileApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SendUserInterestsImpl(private val api: ProfileApi) : SendUserInterests {
    override suspend fun executeCoroutine(interests: List<String>) {
        val call = api.sendUserInterests(UserInterests(interests))
        val response = kotlin.runCatching {
            call.awaitResponse()
        }.getOrElse {
            // Connectivity and host-lookup errors become NoConnectionException, socket timeouts
            // become ConnectionTimeoutException and malformed JSON becomes JsonFormatException;
            // anything else is rethrown unchanged.
            throw when (it) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> it
            }
        }

        // isSuccessful is true only for codes 200 to 299, so for example a 401 or 500 goes to
        // mapErrorCode.
        if (!response.isSuccessful) {
            throw mapErrorCode(response.code(), null) {
                // The lambda reports whether the sent request carried an Authorization header.
                response.raw().request.headers.names().contains("Authorization")
            }
        }

        // For 200, 201 and 204 nothing more is checked; another 2xx code such as 202 must carry a
        // non-null body or ResponseMissingException is thrown.
        when (response.code()) {
            HttpStatusCodes.OK, HttpStatusCodes.noContent, HttpStatusCodes.created -> {}
            else -> response.body() ?: throw ResponseMissingException
        }
    }
}
