/*
 * Fetches one ixdenex by video id on the IO dispatcher and converts the response body into an
 * IxdenexInfo. Transport failures are mapped to domain exceptions by type. A 404 becomes a
 * video-not-found error, and other failing statuses go through mapErrorCode, so every failure
 * reaches the caller as a throw.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.extension.parseBodyJson
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexInfoUseCase
import dispatchers.DispatcherProvider
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import app.ixdenex.remote.IxdenexInfoApi
import retrofit2.awaitResponse

/**
 * Fetches a single ixdenex. Unlike the list use case, errors reach the caller as thrown domain
 * exceptions.
 */
class APIGetIxdenexInfo(
    private val api: IxdenexInfoApi,
    private val dispatcherProvider: DispatcherProvider
) : IxdenexInfoUseCase {

    /**
     * The request and conversion run on dispatcherProvider.io(). The caller resumes with either
     * the result or whichever exception is thrown inside the block.
     */
    override suspend fun getIxdenexInfo(videoId: String): IxdenexInfo =
        withContext(dispatcherProvider.io()) {
            val response = try {
                api.fetchIxdenex(videoId).awaitResponse()
            } catch (e: Throwable) {
                // Connectivity and unknown-host errors become NoConnectionException, socket
                // timeouts ConnectionTimeoutException and Gson syntax errors JsonFormatException.
                // Anything else is rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (response.isSuccessful) {
                // Both a 201 and other 2xx statuses need a body. A null result from convert() is
                // also reported as ResponseMissingException.
                if (response.code() == HttpStatusCodes.created) {
                    val body = response.body()
                    body ?: throw ResponseMissingException
                    body.convert() ?: throw ResponseMissingException
                } else {
                    val body = response.body()
                    body ?: throw ResponseMissingException
                    body.convert() ?: throw ResponseMissingException
                }
            } else {
                val errorBody = response.errorBody()?.parseBodyJson()
                // 404 is checked before mapErrorCode, so a missing video always surfaces as
                // NotFoundException.Video rather than a generic status error.
                if (response.code() == 404) {
                    throw NotFoundException.Video
                }
                // The lambda reports whether the request sent an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
}
