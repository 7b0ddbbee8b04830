/*
 * Sends a content report to AppUpdateApi on the I/O dispatcher and turns every failure into an
 * exception. The report type supplies the URL argument, and the reason is upper-cased and packed
 * with the optional texts into an ACCommonSocialReport. The awaited response is checked the same
 * way as in the channel calls. On an HTTP error a local mapper is tried first, so a 404 becomes
 * NotFoundException.Channel, and only other codes go through mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import api.client.HttpStatusCodes
import com.ixdenex.android.api.domain.pojo.ACCommonSocialReport
import api.endpoints.AppUpdateApi
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import dispatchers.DispatcherProvider
import app.coroutines.AppDispatcherProvider as DefaultDispatcherProvider
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.ReportContent
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIReportContent(
    private val api: AppUpdateApi,
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider
) : ReportContent {

    override suspend fun executeCoroutine(
        type: ReportContent.Type,
        id: String,
        reason: String,
        name: String?,
        desc: String?,
        reasonText: String?
    ) {
        // The whole request, including building the call and reading the error body, runs on the
        // io dispatcher, and the caller resumes on its own context afterwards.
        withContext(dispatcherProvider.io()) {
            val call = api.reportContent(
                getTypeUrl(type),
                id,
                ACCommonSocialReport(
                    reason.uppercase(Locale.ROOT),
                    name,
                    desc,
                    reasonText
                )
            )
            // A missing channel is reported as its own error
            val errorMapper: (Int, Any?) -> Throwable? = { code, _ ->
                if (code == 404) NotFoundException.Channel else null
            }

            val response = try {
                call.awaitResponse()
            } catch (throwable: Throwable) {
                // Unlisted throwables, cancellation included, are rethrown unchanged.
                when (throwable) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> throw NoConnectionException
                    is SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw throwable
                }
            }

            if (response.isSuccessful) {
                // A 2xx response fails only when its code is none of OK, noContent and created and
                // its body is null.
                if (response.code() != HttpStatusCodes.OK
                    && response.code() != HttpStatusCodes.noContent
                    && response.code() != HttpStatusCodes.created
                    && response.body() == null
                ) {
                    throw ResponseMissingException
                }
            } else {
                val errorCode = response.code()
                val errorBody = response.errorBody()?.parseBodyJson()
                // Any 404 maps to NotFoundException.Channel, whatever the report type; other codes
                // fall through to mapErrorCode along with the Authorization-header check.
                throw errorMapper(errorCode, errorBody)
                    ?: mapErrorCode(response.code(), null) { response.raw().request.headers.names().contains("Authorization") }
            }
        }
    }

    /**
     * Returns the type's url unchanged; it is passed as the first argument of reportContent.
     */
    fun getTypeUrl(type: ReportContent.Type): String {
        return type.url
    }
}
