/*
 * Sends a favorite or unfavorite request for one Ixdenex id on the IO dispatcher from
 * DispatcherProvider, and turns the outcome into either a normal return or a domain exception. The
 * boolean picks the endpoint and the call is then awaited. Transport and parsing failures are
 * translated while awaiting, and afterwards the HTTP status decides between returning, throwing
 * ResponseMissingException, or throwing the exception built by mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import api.client.HttpStatusCodes
import app.api.FeedApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexVisibilityUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse

/**
 * [IxdenexVisibilityUseCase] implementation that calls the API to favorite or unfavorite a Ixdenex.
 */
class APIPostIxdenexFavorite(private val api: FeedApi, private val dispatcherProvider: DispatcherProvider) : IxdenexVisibilityUseCase {
    override suspend fun updateVisibility(ixdenexId: String, isPostIxdenex: Boolean) {
        withContext(dispatcherProvider.io()) {
            // True selects unfavoriteIxdenex and false selects favoriteIxdenex.
            val call = if (isPostIxdenex) {
                api.unfavoriteIxdenex(ixdenexId)
            } else {
                api.favoriteIxdenex(ixdenexId)
            }
            // Only awaiting the call can fail here; any exception not listed, including coroutine
            // cancellation, is rethrown unchanged.
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Network and parsing failures are reported as domain errors
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }

            if (response.isSuccessful) {
                // A null body is rejected only for 2xx codes other than 200, 204 and 201: a 202
                // with a null body throws ResponseMissingException, while a 204 with no body
                // returns normally.
                if (!(response.code() == HttpStatusCodes.Companion.OK ||
                    response.code() == HttpStatusCodes.Companion.noContent ||
                    response.code() == HttpStatusCodes.Companion.created) &&
                    response.body() == null) {
                    throw ResponseMissingException
                }
            } else {
                // mapErrorCode receives the status, a null second argument and a lambda that
                // reports whether the sent request carried an Authorization header; whatever it
                // returns is always thrown.
                throw mapErrorCode(response.code(), null,
                    hasAuthorizationInRequest = {
                        response.raw().request.headers.names().contains("Authorization")
                    }
                )
            }
        }
    }
}
