/*
 * Sends a favorite request for a music item in two styles: a callback path that starts the request
 * and reports through a response handler, and a suspending path that awaits the call on the IO
 * dispatcher and turns failures into domain exceptions. The gateway methods are adapted onto the
 * use case methods, so both interfaces share one set of implementations. Callers of the async path
 * get onStart first, then at most one of onComplete or onError.
 */
package com.ixdenex.android.app.data.usecase.media.music

import com.google.gson.JsonSyntaxException
import com.google.gson.JsonObject
import api.client.HttpStatusCodes
import api.endpoints.MusicApi
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscovery
import com.ixdenex.android.domain.usecase.media.music.FavoriteMusicDiscoveryGateway
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

class APIFavoriteMusicDiscovery(
    private val api: MusicApi,
    private val dispatcherProvider: DispatcherProvider
) : FavoriteMusicDiscovery, FavoriteMusicDiscoveryGateway {

    // The same use case under the gateway's names (the view models inject the gateway).
    override suspend fun favorite(id: String) = execute(id)

    /**
     * Wraps the gateway listener in an anonymous use case callback that forwards each event
     * unchanged, then reuses the callback-based overload below.
     */
    override fun favoriteAsync(id: String, listener: FavoriteMusicDiscoveryGateway.FavoriteMusicDiscoveryListener) {
        favoriteAsync(id, object : FavoriteMusicDiscovery.Callback {
            override fun onStart() = listener.onStart()
            override fun onComplete() = listener.onComplete()
            override fun onError(e: BaseDomainException) = listener.onError(e)
        })
    }

    class FavoriteMusicCallbackHandler(
        listener: FavoriteMusicDiscovery.Callback
    ) :
        BoundResponseHandler<Void>(listener) {
        /**
         * Only status 201 triggers onComplete; any other success status gets no final event, and
         * the response data and headers are never read.
         */
        override fun onSuccess(httpStatusCode: Int, data: Void?, headers: Map<String, String>) {
            val callback = binding as FavoriteMusicDiscovery.Callback
            if (httpStatusCode == 201) {
                callback.onComplete()
            }
        }

        /**
         * Builds the domain error from the status and error code alone; the error body and
         * throwable are not passed on.
         */
        override fun onFailure(
            httpStatusCode: Int,
            errorCode: Int,
            errorBody: JsonObject?,
            t: Throwable
        ) {
            val callback = binding as FavoriteMusicDiscovery.Callback
            callback.onError(mapDefaultErrorCode(httpStatusCode, errorCode))
        }
    }

    override fun favoriteAsync(
        path: String?,
        callback: FavoriteMusicDiscovery.Callback
    ) {
        // onStart fires before the null check, so a null path yields onStart and then no further
        // callback.
        callback.onStart()
        path?.let {
            api.favoriteMusic(it, FavoriteMusicCallbackHandler(callback))
        }
    }

    override suspend fun execute(id: String?) {
        return withContext(dispatcherProvider.io()) {
            val response = try {
                // id must be non-null; the !! throws NullPointerException inside the try, and the
                // else branch below rethrows it unchanged.
                api.removeMusicFromPlaylist(id!!).awaitResponse()
            } catch (e: Throwable) {
                // Connectivity, timeout and JSON parse failures become domain exceptions; anything
                // else, including coroutine cancellation, is rethrown as is.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> {
                        NoConnectionException
                    }
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }

            if (response.isSuccessful) {
                response.code().apply {
                    // The three listed codes succeed without reading the body; any other
                    // successful code needs a non-null body or ResponseMissingException is thrown.
                    if (this == HttpStatusCodes.OK || this == HttpStatusCodes.noContent || this == HttpStatusCodes.created) {
                        // no-op
                    } else if (response.body() == null) {
                        throw ResponseMissingException
                    }
                }
            } else {
                // The lambda tells mapErrorCode whether the request carried an Authorization
                // header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
