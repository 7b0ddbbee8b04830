/*
 * Files a report against a user through the report endpoint, with the type fixed to "user" and the
 * user id sent as the occurrence id. Failures become domain errors or whatever mapErrorCode
 * builds, and a normal return means the report was accepted.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.ReportUser
import api.endpoints.ReportApi
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse

class APIReportUser(private val api: ReportApi) : ReportUser {
    override suspend fun reportUser(userId: String, reason: String, description: String) {
        val call = api.reportContent(
            type = "user",
            occurrenceId = userId,
            reason = reason,
            details = description
        )
        // Only exceptions from awaiting the call are mapped here: three connectivity exceptions
        // all become NoConnectionException, and anything unlisted is rethrown unchanged.
        val response = try {
            call.awaitResponse()
        } catch (ex: Throwable) {
            throw when (ex) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> ex
            }
        }

        if (!response.isSuccessful) {
            // The lambda tells mapErrorCode whether the sent request carried an Authorization
            // header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }

        // Throws only when all four tests hold, so a 2xx status other than OK, noContent or
        // created with a null body fails, while OK with a null body passes.
        if (response.code() != HttpStatusCodes.OK &&
            response.code() != HttpStatusCodes.noContent &&
            response.code() != HttpStatusCodes.created &&
            response.body() == null
        ) {
            throw ResponseMissingException
        }
    }
}
