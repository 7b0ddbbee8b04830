/*
 * Supplies discovery-search suggestions: for a logged-in user it requests the suggested list and
 * turns each item into a typed DiscoverySearchResult according to its type tag. When no user is
 * logged in, it returns an empty list without making a request. Errors thrown by the call are
 * translated into the same domain exceptions as in the livestream channel fetch, a successful
 * status notifies ResponseTracker, and a failed status is passed to mapErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.ACSuggestedListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.entity.social.channels.DiscoverySearchResult
import com.ixdenex.android.domain.entity.social.channels.SearchHashtag
import com.ixdenex.android.domain.entity.social.channels.SuggestedItem
import com.ixdenex.android.domain.entity.social.discovery.DiscoverySearchType
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import app.search2.DiscoverySearchSource
import dispatchers.DispatcherProvider
import api.endpoints.DiscoveryApi
import network.ResponseTracker
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.withContext

class APIGetSuggested(
    private val api: DiscoveryApi,
    private val dispatcherProvider: DispatcherProvider
) : DiscoverySearchSource {

    /**
     * Compares the item's type string with each DiscoverySearchType tag and casts data to the
     * matching entity with an unchecked `as`, so data of another class throws ClassCastException.
     * An unrecognised tag returns null.
     */
    private fun toSearchResult(suggestedItem: SuggestedItem): DiscoverySearchResult? {
        return when (suggestedItem.type) {
            DiscoverySearchType.HASHTAG.tag -> DiscoverySearchResult.HashtagsResult(suggestedItem.data as SearchHashtag)
            DiscoverySearchType.MUSIC.tag -> DiscoverySearchResult.MusicResult(suggestedItem.data as MDSearchEntry)
            DiscoverySearchType.CLIP.tag -> DiscoverySearchResult.ClipResult(suggestedItem.data as AtomicClip)
            DiscoverySearchType.USER.tag -> DiscoverySearchResult.UserResult(suggestedItem.data as User)
            else -> null
        }
    }

    /**
     * Runs on the IO dispatcher, and the results keep the server's item order.
     */
    override suspend fun fetchDiscoveryResults(): List<DiscoverySearchResult> = withContext(dispatcherProvider.io()) {

        // Checked before any request, so a logged-out user causes no network traffic and gets no
        // error.
        if (!isUserLoggedIn()) return@withContext emptyList<DiscoverySearchResult>()

        val response = try {
            api.listSuggested().awaitResponse()
        } catch (throwable: Throwable) {
            // Only the listed network and parse exceptions are translated; any other throwable,
            // cancellation included, propagates unchanged.
            throw when (throwable) {
                is NoConnectivityException,
                is ConnectException,
                is UnknownHostException -> {
                    NoConnectionException
                }
                is SocketTimeoutException -> {
                    ConnectionTimeoutException
                }
                is JsonSyntaxException -> {
                    JsonFormatException
                }
                else -> throwable
            }
        }
        response.run {
            when {
                this.isSuccessful -> {
                    // The tracker is notified before the body is checked, so a successful response
                    // with a missing body still counts.
                    ResponseTracker.onSuccessfulResponse()
                    val responseBody: ACSuggestedListResponse = this.body()
                        ?: throw ResponseMissingException

                    // For example, items tagged HASHTAG, an unknown tag and USER yield two
                    // results, because mapNotNull drops the null. An empty items list gives an
                    // empty result, while null items throw.
                    responseBody.convert().items?.mapNotNull {
                        toSearchResult(it)
                    } ?: throw ResponseMissingException
                }
                // the lambda tells whether the request carried an Authorization header
                else -> throw mapErrorCode(this.code(), null) {
                    this.raw().request.headers.names().contains("Authorization")
                }
            }
        }
    }
}
