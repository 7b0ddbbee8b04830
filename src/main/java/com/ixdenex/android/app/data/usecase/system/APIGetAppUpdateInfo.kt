/*
 * Fetches app update info from the server on the IO dispatcher and returns it as a domain
 * AppUpdateInfo. The call is awaited, transport and parse failures become domain errors, and an
 * unsuccessful status is turned into an error through mapErrorCode. A missing body ends in
 * ResponseMissingException.
 */
package com.ixdenex.android.app.data.usecase.system

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.system.AppUpdateInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.util.AppUpdateProvider
import api.endpoints.AppUpdateApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetAppUpdateInfo(
    private val api: AppUpdateApi,
    private val dispatcher: DispatcherProvider
) : AppUpdateProvider {
    /**
     * Runs wholly on dispatcher.io, so callers can invoke it from any coroutine context.
     */
    override suspend fun fetchAppUpdateInfo(): AppUpdateInfo = withContext(dispatcher.io) {
        val call = api.getAppUpdateInfo()
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Connectivity, timeout and JSON syntax failures map to domain error objects; anything
            // else, cancellation included, is rethrown unchanged.
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (!response.isSuccessful) {
            // The lambda tells mapErrorCode whether the sent request carried an Authorization
            // header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        // The status code is read here but not used for this response
        response.code()
        HttpStatusCodes.noContent
        if (response.body() == null) {
            throw ResponseMissingException
        }
        // The elvis also throws if convert yields null.
        response.body()?.convert() ?: throw ResponseMissingException
    }
}
