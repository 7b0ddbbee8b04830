package com.ixdenex.android.api.extension

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.awaitResponse

/**
 * Runs the call and returns its body. Network and parse failures become domain errors, a non-2xx
 * status goes through mapErrorCode, and a missing body is ResponseMissingException.
 */
suspend fun <T> Call<T>.handleResponse(): T {
    val response = try {
        awaitResponse()
    } catch (e: Throwable) {
        throw when (e) {
            is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
            is SocketTimeoutException -> ConnectionTimeoutException
            is JsonSyntaxException -> JsonFormatException
            else -> e
        }
    }
    if (!response.isSuccessful) {
        throw mapErrorCode(response.code(), null) {
            response.raw().request.headers.names().contains("Authorization")
        }
    }
    return response.body() ?: throw ResponseMissingException
}
