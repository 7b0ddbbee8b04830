/*
 * Fetches discovery search results from the API page by page, turns the raw top items into typed
 * search results, and converts transport failures into domain errors. searchDiscovery runs on the
 * IO dispatcher. REFRESH requests the first page, MORE follows the next-page link stored from the
 * previous response, and any other action returns an empty page. The instance keeps that link and
 * the last page's results between calls, so MORE can load anything only after a REFRESH that
 * returned a link.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.channels.SearchHashtag
import com.ixdenex.android.domain.entity.social.channels.SearchTopItem
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.DiscoverySearchUseCase
import dispatchers.DispatcherProvider
import api.endpoints.DiscoveryApi
import kotlinx.coroutines.withContext
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetDiscoverySearchResults(
    private val discoveryApi: DiscoveryApi,
    private val dispatcherProvider: DispatcherProvider
) : DiscoverySearchUseCase {

    /**
     * Next-page link from the latest accepted response; while it is null, MORE returns (false,
     * empty list) without making a request.
     */
    private var nextUrl: String? = null
    /**
     * Holds only the most recent page, not everything loaded so far; MORE compares each new page
     * against it to detect a repeated page.
     */
    private val searchResults = mutableListOf<DiscoverySearchResult>()

    private fun clipResult(clip: AtomicClip): DiscoverySearchResult {
        return DiscoverySearchResult.ClipResult(clip)
    }

    private fun musicResult(entry: MDSearchEntry): DiscoverySearchResult {
        return DiscoverySearchResult.MusicResult(entry)
    }

    private fun hashtagResult(hashtag: SearchHashtag): DiscoverySearchResult {
        return DiscoverySearchResult.HashtagsResult(hashtag)
    }

    private fun userResult(user: User): DiscoverySearchResult {
        return DiscoverySearchResult.UserResult(user)
    }

    /**
     * Wraps each item according to its type string, choosing the cast of data by that string;
     * items whose type is not one of the four known values are dropped, so the output can be
     * shorter than the input.
     */
    private fun toResults(inputList: List<SearchTopItem>): List<DiscoverySearchResult> {
        return mutableListOf<DiscoverySearchResult>().apply {
            inputList.forEach {
                val result = when (it.type) {
                    "clip" -> clipResult(it.data as AtomicClip)
                    "user" -> userResult(it.data as User)
                    "music" -> musicResult(it.data as MDSearchEntry)
                    "hashtag" -> hashtagResult(it.data as SearchHashtag)
                    else -> null
                }
                result?.let {
                    add(it)
                }
            }
        }
    }

    /**
     * Example: an UnknownHostException becomes NoConnectionException, a SocketTimeoutException
     * becomes ConnectionTimeoutException, and an IllegalStateException is returned unchanged.
     */
    private fun mapError(e: Throwable): Throwable {
        return when {
            e is NoConnectivityException ||
                    e is ConnectException ||
                    e is UnknownHostException -> NoConnectionException
            e is SocketTimeoutException -> ConnectionTimeoutException
            e is JsonSyntaxException -> JsonFormatException
            else -> e
        }
    }

    override suspend fun searchDiscovery(
        searchTerm: String,
        searchType: DiscoverySearchType,
        action: LoadListAction
    ): Pair<Boolean, List<DiscoverySearchResult>> = withContext(dispatcherProvider.io()) {

        val response = when (action) {
            LoadListAction.REFRESH -> {
                try {
                    // Any exception from the call is rethrown after passing through mapError, so
                    // callers see domain errors rather than transport exceptions.
                    discoveryApi.searchTop(searchType.tag, searchTerm).awaitResponse()
                } catch (e: Throwable) {
                    throw mapError(e)
                }
            }
            LoadListAction.MORE -> {
                nextUrl?.let {
                    try {
                        discoveryApi.loadSearchTopPage(it).awaitResponse()
                    } catch (e: Throwable) {
                        throw mapError(e)
                    }
                } ?: return@withContext Pair(false, listOf())
            }
            else -> return@withContext Pair(false, listOf())
        }
        if (!response.isSuccessful) {
            // Non-success codes are handed to mapErrorCode together with a lambda that reports
            // whether the request carried an Authorization header.
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        } else {
            response.code()
            // Success is reported before the body is checked, so a response with no body still
            // counts as successful here.
            ResponseTracker.onSuccessfulResponse()
            val body = response.body()
            when (action) {
                LoadListAction.REFRESH -> {
                    body?.also {
                        val result = it.convert()
                        // A refresh overwrites the stored link with the new one, so paging
                        // restarts from the first page's link.
                        nextUrl = result.nextItemListUrl
                        val hasNext = nextUrl != null

                        val outputList = toResults(result.items)
                        searchResults.clear()
                        searchResults.addAll(outputList)
                        return@withContext hasNext to outputList
                    } ?: throw ResponseMissingException
                }
                LoadListAction.MORE -> {
                    body?.also {
                        val result = it.convert()
                        val outputList = toResults(result.items)
                        // If every result on the new page is already in the previous page, the
                        // page is rejected and nextUrl stays unchanged. Example: the previous page
                        // is [a,b,c] and the new page is [b,c], so the result is (false, []). An
                        // empty new page also yields (false, []), because containsAll of an empty
                        // list is true.
                        if (!searchResults.containsAll(outputList)) {
                            // Replace with the latest entry
                            searchResults.clear()
                            searchResults.addAll(outputList)
                            // Update pagination
                            nextUrl = result.nextItemListUrl
                            // The Boolean tells the caller whether another MORE call can load a
                            // page.
                            return@withContext (nextUrl != null) to outputList
                        } else {
                            return@withContext false to listOf()
                        }
                    } ?: throw ResponseMissingException
                }
                else -> Unit
            }
        }
        return@withContext false to listOf()
    }

}
