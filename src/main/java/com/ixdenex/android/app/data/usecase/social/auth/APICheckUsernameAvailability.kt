/*
 * Checks a username against the auth API and returns normally when the server accepts it,
 * otherwise throwing a domain error. Transport failures from the call are translated into
 * connection, timeout or JSON-format errors. A failed HTTP response is first checked for a 403
 * body listing taken usernames, then falls back to a status-code mapping that is told whether the
 * request carried an Authorization header.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import api.client.HttpStatusCodes
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.UsernameException
import com.ixdenex.android.domain.usecase.social.auth.UsernameValidator
import api.endpoints.AuthApi
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APICheckUsernameAvailability(private val api: AuthApi) : UsernameValidator {

    override suspend fun ensureUsernameAvailable(username: String) {

        // Turns a 403 error body listing taken usernames into AlreadyTakenException
        val errorMapper: (Int, JsonObject?) -> Throwable? = { statusCode, jsonObject ->
            if (statusCode == 403 && jsonObject != null && jsonObject.has("usernames")) {
                // A 403 whose body has a "usernames" array yields AlreadyTakenException carrying
                // those names; a missing array gives an empty list.
                val usernames = jsonObject.getAsJsonArray("usernames")?.mapNotNull { it.asString }
                    ?: emptyList()
                UsernameException.AlreadyTakenException(usernames)
            } else null
        }

        val response = try {
            api.checkUsernameAvailable(username).awaitResponse()
        } catch (e: Throwable) {
            // Network and parse exceptions are swapped for domain errors; any other throwable is
            // rethrown unchanged.
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }

        when {
            response.isSuccessful -> {
                when (response.code()) {
                    // For 200, 201 and 204 the body is ignored; any other 2xx code, such as 202,
                    // must carry a body or ResponseMissingException is thrown.
                    HttpStatusCodes.OK,
                    HttpStatusCodes.noContent,
                    HttpStatusCodes.created ->
                        // Disregard response body for direct status codes
                        Unit
                    else ->
                        response.body() ?: throw ResponseMissingException
                }
            }
            else -> {
                // The username-specific mapping is tried first, so it wins over the generic status
                // mapping below.
                errorMapper(
                    response.code(),
                    response.errorBody()?.let { errorBody -> errorBody.parseBodyJson() }
                )?.let { throw it }
                // The lambda reports whether an Authorization header was sent with the request.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
