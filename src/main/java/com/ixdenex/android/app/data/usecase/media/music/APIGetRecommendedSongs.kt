/*
 * Loads recommended songs as pages for a music discovery refresh flow. fetchFirstPage asks for the
 * first page with a cache-control header built from the load strategy's forceReload flag, and
 * fetchMorePage requests a page from a URL it is given. Both run on the IO dispatcher and await
 * the Retrofit call. They turn network and JSON exceptions into domain errors and map each result
 * item to MDEntry. The page and the response's next value are wrapped in PaginationData, and a
 * failed HTTP status is handed to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.media.music

import app.cachecontrol.CacheHeaderPolicy
import api.client.HttpStatusCodes
import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.media.music.MusicDiscoveryRefreshUseCase
import dispatchers.DispatcherProvider
import app.music.discovery.MusicDiscoveryApi
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Gets the API, the cache header policy and the dispatcher provider through its constructor, and
 * fills in the page-loading steps of MusicDiscoveryRefreshUseCase.
 */
internal class APIGetRecommendedSongs(
    private val api: MusicDiscoveryApi,
    private val cacheHeaderManager: CacheHeaderPolicy,
    private val dispatcher: DispatcherProvider
) : MusicDiscoveryRefreshUseCase() {
    override suspend fun fetchFirstPage(input: MusicDiscoveryRefreshUseCase.LoadStrategy): PaginationData<MDEntry> {
        return withContext(dispatcher.io()) {
            // The caller's forceReload choice reaches the network layer only through this header
            // value, which is passed to getRecommendedSongs.
            val cacheHeader = cacheHeaderManager.buildCacheControl(input.forceReload)
            val call = api.getRecommendedSongs(cacheHeader)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                // A socket timeout becomes ConnectionTimeoutException, and ConnectException,
                // NoConnectivityException or UnknownHostException become NoConnectionException. A
                // JsonSyntaxException raised while parsing the body becomes JsonFormatException.
                // Anything else is rethrown unchanged, including coroutine cancellation.
                throw when (e) {
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is ConnectException, is NoConnectivityException, is UnknownHostException -> NoConnectionException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (response.isSuccessful) {
                // Any successful status is accepted
                response.code()
                HttpStatusCodes.OK
                // A successful status with no body throws ResponseMissingException instead of
                // returning an empty page.
                val result = response.body() ?: throw ResponseMissingException
                val next = result.next
                // A null results list gives an empty page, not an error, and next is still passed
                // along.
                val items = result.results?.map { it.convert() } ?: emptyList()
                PaginationData(next, items)
            } else {
                throw mapErrorCode(response.code(), null) {
                    // Tells mapErrorCode whether the request that was actually sent carried an
                    // Authorization header.
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }

    override suspend fun fetchMorePage(
        input: MusicDiscoveryRefreshUseCase.LoadStrategy,
        url: String
    ): PaginationData<MDEntry> {
        return withContext(dispatcher.io()) {
            // No cache-control header is built here. The given URL is requested as is, whatever
            // the strategy's forceReload says.
            val call = api.getEntryListByUrl(url)
            val response = try {
                call.awaitResponse()
            } catch (e: Throwable) {
                throw when (e) {
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is ConnectException, is NoConnectivityException, is UnknownHostException -> NoConnectionException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (response.isSuccessful) {
                // Any successful status is accepted
                response.code()
                HttpStatusCodes.OK
                val result = response.body() ?: throw ResponseMissingException
                val next = result.next
                // As on the first page, a null results list gives an empty item list.
                val items = result.results?.map { it.convert() } ?: emptyList()
                PaginationData(next, items)
            } else {
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }

}
