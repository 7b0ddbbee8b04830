/*
 * Removes a music discovery entry from favorites through MusicApi in two styles. One is a
 * suspending call that runs on the IO dispatcher and reports failure by throwing domain
 * exceptions. The other is a callback call that reports start, completion or error to a listener.
 * The gateway methods forward to these same two paths, and the async one wraps the gateway
 * listener in a Callback. The two styles call different endpoint methods: deleteMusicEntry for the
 * suspending path and unfavoriteMusic for the callback path.
 */
package com.ixdenex.android.app.data.usecase.media.music

import app.callback.BoundResponseHandler
import api.client.HttpStatusCodes
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscoveryGateway
import com.ixdenex.android.domain.usecase.media.music.UnfavoriteMusicDiscovery.Callback
import dispatchers.DispatcherProvider
import api.endpoints.MusicApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIUnfavoriteMusicDiscovery(private val api: MusicApi, private val dispatcherProvider: DispatcherProvider) : UnfavoriteMusicDiscovery, UnfavoriteMusicDiscoveryGateway {

    // The same use case under the gateway's names (the view models inject the gateway).
    override suspend fun unfavorite(id: String) = execute(id)

    override fun unfavoriteAsync(id: String, listener: UnfavoriteMusicDiscoveryGateway.UnfavoriteMusicDiscoveryListener) {
        // Each Callback method forwards to the listener method of the same name, so the listener
        // sees exactly the events the core path emits.
        unfavoriteAsync(id, object : Callback {
            override fun onStart() = listener.onStart()
            override fun onComplete() = listener.onComplete()
            override fun onError(e: BaseDomainException) = listener.onError(e)
        })
    }

    /**
     * Returns normally only on success. Transport errors become NoConnectionException,
     * ConnectionTimeoutException or JsonFormatException, and other throwables are rethrown
     * unchanged. A null id throws NullPointerException at the non-null assertion inside the try,
     * so it lands in the else branch and is rethrown as is.
     */
    override suspend fun execute(id: String?) {
        withContext(dispatcherProvider.io()) {
            val response = try {
                api.deleteMusicEntry(id!!).awaitResponse()
            } catch (error: Throwable) {
                when (error) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> throw NoConnectionException
                    is SocketTimeoutException -> throw ConnectionTimeoutException
                    is JsonSyntaxException -> throw JsonFormatException
                    else -> throw error
                }
            }
            if (!response.isSuccessful) {
                // Gives mapErrorCode the status code and a lambda that reports whether the sent
                // request carried an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            when {
                response.code() == HttpStatusCodes.OK -> Unit
                response.code() == HttpStatusCodes.noContent -> Unit
                response.code() == HttpStatusCodes.created -> Unit
                response.body() == null -> throw ResponseMissingException
            }
        }
    }

    override fun unfavoriteAsync(id: String?, callback: Callback) {
        callback.onStart()
        id?.let {
            api.unfavoriteMusic(it, UnfavoriteResponseHandler(callback))
        }
    }

    private class UnfavoriteResponseHandler(callback: Callback): BoundResponseHandler<Void>(callback) {

        override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
            val callback = binding as Callback
            // Turns the HTTP status and the API error code into a domain exception through
            // mapDefaultErrorCode; the body and the throwable are not used.
            callback.onError(mapDefaultErrorCode(statusCode, errorCode))
        }

        override fun onSuccess(statusCode: Int, value: Void?, headers: Map<String, String>) {
            val callback = binding as Callback
            when (statusCode) {
              // 200, 201 and 204 reach onComplete; other success codes end without a completion
              // callback.
              200, 201, 204 -> callback.onComplete()
            }
        }

    }
}
