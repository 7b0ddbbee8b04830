/*
 * Runs a music search against MusicApi on the IO dispatcher and returns each page as
 * PaginationData. fetchFirstPage sends the search term and country code, and fetchMorePage loads a
 * page by URL. The class keeps no paging state, so the caller must pass back the nextUrl it got
 * from the previous page. Both methods check the response the same way, convert the body's items,
 * and translate connection, timeout and JSON errors into domain exceptions.
 */
package com.ixdenex.android.app.data.usecase.media.music

import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicSearchParams
import com.ixdenex.android.domain.usecase.media.music.MusicSearchUseCase
import dispatchers.DispatcherProvider
import api.endpoints.MusicApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APISearchMusicDiscovery(
    private val api: MusicApi,
    private val dispatcherProvider: DispatcherProvider
) : MusicSearchUseCase() {

    override suspend fun fetchFirstPage(input: MusicSearchParams): PaginationData<MDSearchEntry> =
        withContext(dispatcherProvider.io()) {
            try {
                // Only searchTerm and countryCode are read from input for the first request.
                val response = api.searchMusic(input.searchTerm, input.countryCode).awaitResponse()
                if (response.isSuccessful) {
                    if (response.code() == HttpStatusCodes.created) {
                        // Created responses need no extra handling
                    }
                    // A successful status with no body is raised as an error instead of being
                    // returned as an empty page.
                    val body = response.body() ?: throw ResponseMissingException
                    // nextUrl carries body.next as received, so a null link comes back as null.
                    PaginationData(
                        nextUrl = body.next,
                        data = body.convert().items
                    )
                } else {
                    // Something went wrong
                    throw mapErrorCode(response.code(), null) {
                        // The lambda is handed to mapErrorCode and tells it whether the sent
                        // request, taken from the raw OkHttp response, included an Authorization
                        // header.
                        response.raw().request.headers.names().contains("Authorization")
                    }
                }
            } catch (throwable: Throwable) {
                // ResponseMissingException and the exception from mapErrorCode are thrown inside
                // the try, so they land here as well and are rethrown unchanged by the else
                // branch.
                throw when (throwable) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> throwable
                }
            }
        }

    /**
     * Loads the page at url through loadMusicSearchPage and builds the result the same way as
     * fetchFirstPage. If the returned nextUrl is null, the caller has no further page to request.
     */
    override suspend fun fetchMorePage(
        input: MusicSearchParams,
        url: String
    ): PaginationData<MDSearchEntry> = withContext(dispatcherProvider.io()) {
        try {
            // url is sent as given, so it is expected to be a nextUrl value from an earlier
            // PaginationData.
            val response = api.loadMusicSearchPage(url).awaitResponse()
            if (response.isSuccessful) {
                if (response.code() == HttpStatusCodes.created) {
                    // Created responses need no extra handling
                }
                val body = response.body() ?: throw ResponseMissingException
                PaginationData(
                    nextUrl = body.next,
                    data = body.convert().items
                )
            } else {
                // Something went wrong
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (throwable: Throwable) {
            // Maps errors the same way as fetchFirstPage: no connectivity, a refused connection or
            // an unresolved host become NoConnectionException.
            throw when (throwable) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> throwable
            }
        }
    }
}
