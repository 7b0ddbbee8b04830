/*
 * Sends a like request for one id through LikeApi on Dispatchers.IO as the body of the unblock use
 * case, and converts every failure into a domain exception. Transport errors are translated while
 * the call is awaited. For an unsuccessful status, a local mapper handles 404 and 400 first and
 * mapErrorCode handles every other code. A successful status returns normally unless the body is
 * null for a code outside 200, 204 and 201.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import api.client.HttpStatusCodes
import api.endpoints.LikeApi
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.FeedFeatureException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUnblockUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

/**
 * [IxdenexUnblockUseCase] implementation that calls the API to super-like a Ixdenex.
 */
class APISuperLikeIxdenex(private val api: LikeApi) : IxdenexUnblockUseCase {
    override suspend fun unblockIxdenex(id: String) {
        withContext(Dispatchers.IO) {
            val call = api.like(id)
            // The mapper throws by itself for 404 and 400, and returns null for every other code;
            // it ignores its JSON argument.
            val errorMapper: (Int, JsonElement?) -> Throwable? = { code, _ ->
                when (code) {
                    // A 404 surfaces as NotFoundException.Video.
                    HttpStatusCodes.Companion.notFound -> throw NotFoundException.Video
                    // A 400 is reported as the Ixdenex already being super-liked.
                    HttpStatusCodes.Companion.badRequest -> throw FeedFeatureException.AlreadySuperlikedException
                }
                null
            }
            // Any exception not listed below, cancellation included, propagates unchanged.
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
                // The success rule is the same as in the other calls: a 202 with a null body
                // throws ResponseMissingException, but a 200 with a null body does not.
                if (!(response.code() == HttpStatusCodes.Companion.OK ||
                    response.code() == HttpStatusCodes.Companion.noContent ||
                    response.code() == HttpStatusCodes.Companion.created) &&
                    response.body() == null) {
                    throw ResponseMissingException
                }
            } else {
                // The error body, when present, goes through parseBodyJson before the mapper runs.
                // For codes other than 404 and 400 the mapper returns null, so nothing is thrown
                // here and control reaches mapErrorCode.
                errorMapper(response.code(), response.errorBody()?.let { it.parseBodyJson() })?.let { throw it }
                throw mapErrorCode(
                    response.code(), null,
                    hasAuthorizationInRequest = {
                        response.raw().request.headers.names().contains("Authorization")
                    })
            }
        }
    }
}
