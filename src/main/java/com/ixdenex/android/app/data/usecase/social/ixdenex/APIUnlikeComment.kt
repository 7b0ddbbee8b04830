/*
 * Fetches comment stats for the given id as the body of the hide use case, and reports only
 * whether the request succeeded; the response content is never read. Unlike the other calls it has
 * no withContext, so it runs on whatever dispatcher the caller uses.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import api.client.HttpStatusCodes
import api.endpoints.CommentApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexHideUseCase
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

/**
 * [IxdenexHideUseCase] implementation that calls the comment API for the given id.
 */
class APIUnlikeComment(private val api: CommentApi) : IxdenexHideUseCase {
    override suspend fun hideIxdenex(id: String) {
        val call = api.getCommentStats(id)
        // Awaiting is the only step that can fail with a transport error; unlisted exceptions,
        // cancellation included, propagate unchanged.
        val r = try {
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
        val response = r
        if (response.isSuccessful) {
            // For a 2xx status, a null body fails only when the code is not 200, 204 or 201, for
            // example a 202.
            if (!(response.code() == HttpStatusCodes.Companion.OK ||
                response.code() == HttpStatusCodes.Companion.noContent ||
                response.code() == HttpStatusCodes.Companion.created) &&
                response.body() == null) {
                throw ResponseMissingException
            }
        } else {
            // Any non-2xx status is thrown as mapErrorCode's result, which is given a way to check
            // whether the request had an Authorization header.
            throw mapErrorCode(response.code(), null,
                hasAuthorizationInRequest = {
                    response.raw().request.headers.names().contains("Authorization")
                }
            )
        }
    }
}
