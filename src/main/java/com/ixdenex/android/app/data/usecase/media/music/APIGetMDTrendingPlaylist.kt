/*
 * Loads the trending playlist for music discovery as paginated data, fetching it over the API on
 * the IO dispatcher with a cache-control header chosen from the force-reload flag. The first-page
 * path converts the response body into entries, while the next-page path returns an empty list
 * without any request. Transport errors and HTTP failures are turned into domain exceptions.
 */
package com.ixdenex.android.app.data.usecase.media.music

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import app.music.discovery.MusicDiscoveryApi
import app.cachecontrol.CacheHeaderPolicy
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryLoadUseCase
import dispatchers.DispatcherProvider
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

internal class APIGetMDTrendingPlaylist(
    private val api: MusicDiscoveryApi,
    private val cacheHeaderManager: CacheHeaderPolicy,
    private val dispatcher: DispatcherProvider
) : MusicDiscoveryLoadUseCase() {

    /**
     * Only forceReload is taken from the strategy; nothing else in it affects the request.
     */
    override suspend fun fetchFirstPage(params: MusicDiscoveryLoadUseCase.LoadStrategy): PaginationData<MDEntry> {
        return loadFirst(params.forceReload)
    }

    override suspend fun fetchMorePage(params: MusicDiscoveryLoadUseCase.LoadStrategy, nextPageLink: String): PaginationData<MDEntry> {
        return loadMore(params.forceReload, nextPageLink)
    }

    protected suspend fun loadFirst(input: Boolean): PaginationData<MDEntry> {
        return withContext(dispatcher.io) {
            val response = try {
                // The cache-control header value depends only on the force-reload flag passed
                // through from the strategy.
                api.getTrendingPlaylist(
                    cacheHeaderManager.buildCacheControl(input)
                ).awaitResponse()
            } catch (e: Throwable) {
                // Connectivity, timeout and JSON errors become domain exceptions; everything else,
                // cancellation included, passes through unchanged.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }

            if (response.isSuccessful) {
                // A success status with no body throws ResponseMissingException rather than
                // yielding an empty page.
                val result = response.body() ?: throw ResponseMissingException
                val playlist = result.convert()
                // The page is built with null as its first argument, the same value loadMore uses.
                PaginationData(
                    null, playlist.entries
                )
            } else {
                // The lambda tells mapErrorCode whether the request carried an Authorization
                // header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }

    protected suspend fun loadMore(
        input: Boolean,
        url: String?
    ): PaginationData<MDEntry> {
        return withContext(dispatcher.io) {
            // Ignores both arguments and makes no network call; for example
            // fetchMorePage(strategy, link) returns a page built from null and an empty entry list
            // whatever the link is.
            PaginationData(null, emptyList())
        }
    }
}
