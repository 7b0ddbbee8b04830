/*
 * Fetches one playlist by id from MusicApi on the IO dispatcher and converts the response body
 * into an MDPlaylist. Network and parse failures become domain exceptions, non-success status
 * codes go through mapErrorCode, and a missing body raises ResponseMissingException.
 */
package com.ixdenex.android.app.data.usecase.media.music

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.media.MDPlaylist
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicPlaylistLoader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import api.endpoints.MusicApi
import dispatchers.DispatcherProvider
import api.client.HttpStatusCodes
import retrofit2.awaitResponse

class APIGetMusicDiscoveryPlaylist(
    private val api: MusicApi,
    private val dispatcher: DispatcherProvider
) : MusicPlaylistLoader {
    override suspend fun fetchPlaylist(id: String): MDPlaylist = withContext(dispatcher.io) {
        val playlistResponse = try {
            api.getPlaylist(id).awaitResponse()
        } catch (e: Throwable) {
            // Lost connectivity, refused connections and unknown hosts all surface as the same
            // NoConnectionException. Timeouts and Gson syntax errors get their own types, and
            // other throwables, cancellation included, pass through unchanged.
            throw when (e) {
                is NoConnectivityException, is ConnectException -> NoConnectionException
                is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        if (!playlistResponse.isSuccessful) {
            // The lambda is handed to mapErrorCode rather than run here, and it reads the headers
            // of the request that was actually sent.
            throw mapErrorCode(playlistResponse.code(), null) {
                playlistResponse.raw().request.headers.names().contains("Authorization")
            }
        }
        // Status code values are read here but not used
        playlistResponse.code()
        HttpStatusCodes.created
        val wrapper = playlistResponse.body()
        // The elvis covers the whole safe-call chain, so a null body ends in
        // ResponseMissingException instead of a null playlist.
        wrapper?.convert() ?: throw ResponseMissingException
    }
}
