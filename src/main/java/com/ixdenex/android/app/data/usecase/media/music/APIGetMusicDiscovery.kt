/*
 * Fetches the music discovery playlists for a country code and returns them as one converted
 * bundle. The call runs on the IO dispatcher with a cache-control header built from the
 * force-reload flag, and any outcome other than a converted body ends in a thrown exception.
 */
package com.ixdenex.android.app.data.usecase.media.music

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import app.music.discovery.MusicDiscoveryApi
import app.cachecontrol.CacheHeaderPolicy
import com.ixdenex.android.domain.entity.media.MusicDiscoveryDataBundle
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryDataProvider
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

internal class APIGetMusicDiscovery(
    private val api: MusicDiscoveryApi,
    private val cacheHeaderManager: CacheHeaderPolicy,
    private val dispatcher: DispatcherProvider
) : MusicDiscoveryDataProvider {

    override suspend fun fetchDiscoveryData(countryCode: String, forceReload: Boolean): MusicDiscoveryDataBundle {
        return withContext(dispatcher.io) {
            val response = try {
                // Both the country code and the cache header go into the request; a forced reload
                // changes only the header.
                api.getDiscoveryPlaylists(
                    countryCode,
                    cacheHeaderManager.buildCacheControl(forceReload)
                ).awaitResponse()
            } catch (e: Throwable) {
                // Cancellation is also a Throwable here and is rethrown unchanged by the else
                // branch, like any unlisted error.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }

            if (response.isSuccessful) {
                // A null body short-circuits the safe call and throws ResponseMissingException
                // instead of returning an empty bundle.
                val result = response.body()?.convert() ?: throw ResponseMissingException
                result
            } else {
                // Non-2xx responses throw whatever mapErrorCode builds from the status, with the
                // Authorization-header check as its extra input.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
