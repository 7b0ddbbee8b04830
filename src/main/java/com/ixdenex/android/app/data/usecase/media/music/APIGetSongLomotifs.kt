/*
 * Loads a song's list of IxdenexInfo entries from MusicApi on the IO dispatcher, one page at a
 * time. The instance stores the next-page link from the last successful response in nextPage. A
 * MORE call continues from whatever page was loaded last, and any other action restarts from
 * listPlaylistEntries(id) and replaces that link. Connection, timeout and JSON failures are turned
 * into domain errors before being rethrown.
 */
package com.ixdenex.android.app.data.usecase.media.music

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicIxdenexLoader
import dispatchers.DispatcherProvider
import api.endpoints.MusicApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetSongLomotifs(
    private val api: MusicApi,
    private val dispatcher: DispatcherProvider
) : MusicIxdenexLoader {
    /**
     * Null before the first load and whenever the last body had no next link; each successful
     * response overwrites it.
     */
    private var nextPage: String? = null

    override suspend fun fetchLomotifs(
        id: String,
        action: LoadListAction
    ): Pair<List<IxdenexInfo>, String?> = withContext(dispatcher.io()) {
        try {
            // Get the data based on the requested action
            val response = when (action) {
                // When nextPage is null, return@withContext ends the whole call with an empty list
                // and a null link, so no request is sent.
                LoadListAction.MORE -> {
                    // If no next page is available, there is no more data to load
                    nextPage?.let {
                        api.loadMusicEntryPage(it).awaitResponse()
                    } ?: return@withContext emptyList<IxdenexInfo>() to null
                }
                else -> api.listPlaylistEntries(id).awaitResponse()
            }
            if (response.isSuccessful) {
                if (response.code() == HttpStatusCodes.created) {
                    // Created responses need no extra handling
                }
                val body = response.body() ?: throw ResponseMissingException
                // A null list in the body becomes an empty list, so a page with no items still
                // updates nextPage.
                val items = body.ixdenexList?.convert() ?: emptyList()
                nextPage = body.next
                items to nextPage
            } else {
                // Something went wrong
                throw mapErrorCode(response.code(), null) {
                    // Reports to mapErrorCode whether the request that was actually sent, read
                    // from the raw OkHttp request, carried an Authorization header.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (throwable: Throwable) {
            // ResponseMissingException and the mapErrorCode result are also thrown inside the try,
            // so they reach this catch; they fall into else and pass through unchanged.
            throw when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> throwable
            }
        }
    }
}
