/*
 * Fetches the clips discovery bundle from AtomicClipsApi on the IO dispatcher and turns transport
 * failures and unsuccessful responses into domain errors. getDiscoveryData builds the call and
 * awaits it, mapping connectivity, timeout and JSON parse exceptions to their domain counterparts.
 * On success it notifies ResponseTracker before converting the body.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.media.ClipsDiscoveryDataBundle
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import app.data.clip.DiscoveryDataSource
import dispatchers.DispatcherProvider
import api.endpoints.AtomicClipsApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import network.ResponseTracker
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetClipsDiscovery(
    private val api: AtomicClipsApi,
    private val dispatcherProvider: DispatcherProvider
) : DiscoveryDataSource {

    override suspend fun getDiscoveryData(): ClipsDiscoveryDataBundle = withContext(dispatcherProvider.io()) {
        val call = api.getClipsDiscovery()
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Connection-level failures all collapse to NoConnectionException, and anything not
            // listed is rethrown unchanged.
            throw when (e) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (response.isSuccessful) {
            response.code()
            ResponseTracker.onSuccessfulResponse()
            // A successful status with no body is treated as an error rather than producing a
            // default bundle.
            response.body()?.convert() ?: throw ResponseMissingException
        } else {
            // The lambda tells mapErrorCode whether the sent request carried an Authorization
            // header; the status code and that flag decide which error is thrown.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
    }
}
