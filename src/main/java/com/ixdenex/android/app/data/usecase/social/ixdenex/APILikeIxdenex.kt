/*
 * Sends a request for the given id inside the injected provider's IO context and returns Unit when
 * it succeeds. Connectivity, timeout and parse failures become domain exceptions, and non-2xx
 * statuses go through mapErrorCode. A successful status is accepted without a body only when it is
 * one of three listed codes.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexDeleteUseCase
import dispatchers.DispatcherProvider
import api.endpoints.LikeApi
import api.client.HttpStatusCodes
import retrofit2.awaitResponse
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APILikeIxdenex(
    private val api: LikeApi,
    private val dispatcherProvier: DispatcherProvider
) : IxdenexDeleteUseCase {
    override suspend fun deleteIxdenex(ixdenexId: String) {
        // The request, the exception translation and the status checks all run in this context.
        // Anything thrown inside leaves withContext and reaches the caller unchanged.
        withContext(dispatcherProvier.io()) {
            val call = api.getIxdenexInfo(ixdenexId)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Catching Throwable also catches cancellation. That case falls to the else branch
                // and is rethrown as is, so coroutine cancellation still propagates.
                when (e) {
                    is NoConnectivityException,
                    is ConnectException,
                    is UnknownHostException -> throw NoConnectionException
                    is SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw e
                }
            }
            if (response.isSuccessful) {
                // A body is only required for status codes other than these
                if (response.code() != HttpStatusCodes.OK
                    && response.code() != HttpStatusCodes.noContent
                    && response.code() != HttpStatusCodes.created
                    && response.body() == null
                ) {
                    // Because of short-circuiting, body() is read only for a successful code
                    // outside the three listed. Such a reply, for example a 202 with no body, is
                    // the only way to reach this throw.
                    throw ResponseMissingException
                }
            } else {
                // The lambda gives mapErrorCode a way to check whether the sent request carried an
                // Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
