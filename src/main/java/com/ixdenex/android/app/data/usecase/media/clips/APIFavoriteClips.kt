/*
 * Sends one clip request for a clip id on the IO dispatcher as the ClipRemovalService
 * implementation, and returns nothing on success. Transport exceptions raised while awaiting the
 * Retrofit call become domain errors, and HTTP error codes go through mapErrorCode. An empty id
 * fails before any request is made.
 */
package com.ixdenex.android.app.data.usecase.media.clips

import api.endpoints.AtomicClipsApi
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import dispatchers.DispatcherProvider
import app.data.clip.ClipRemovalService

class APIFavoriteClips(
   private val api: AtomicClipsApi,
   private val dispatcherProvider: DispatcherProvider
) : ClipRemovalService {

    override suspend fun removeClip(clipId: String): Unit = withContext(dispatcherProvider.io()) {
        if (clipId.isNotEmpty()) {
            val call = api.favoriteClip(clipId)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // Known network and parsing failures map to domain singletons, and any other
                // Throwable, including coroutine cancellation, is rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException -> NoConnectionException
                    is JsonSyntaxException -> JsonFormatException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is ConnectException, is UnknownHostException -> NoConnectionException
                    else -> e
                }
            }
            if (response.isSuccessful) {
                // A 2xx response passes if its code is OK, noContent or created, or if it has a
                // body, so a 202 with no body throws ResponseMissingException.
                if (response.code() != HttpStatusCodes.OK &&
                    response.code() != HttpStatusCodes.noContent &&
                    response.code() != HttpStatusCodes.created &&
                    response.body() == null
                ) {
                    throw ResponseMissingException
                }
            } else {
                // A non-2xx code becomes whatever mapErrorCode returns, and the lambda tells it
                // whether the sent request carried an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } else {
            // An empty clip id is rejected with NotFoundException.Unspecified without contacting
            // the API.
            throw NotFoundException.Unspecified
        }
    }
}
