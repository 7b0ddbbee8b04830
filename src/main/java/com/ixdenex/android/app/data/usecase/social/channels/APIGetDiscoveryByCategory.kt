/*
 * Fetches one page of discovery items for a category and remembers the next page number, so calls
 * on the same instance page forward. Each call requests the stored page and turns transport and
 * Gson parse failures into domain errors. A non-success status throws the error from mapErrorCode.
 * A successful body is converted, and the next page number is read from the returned next-page
 * link.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.GetDiscoveryByCategory
import api.endpoints.DiscoveryApi
import network.ResponseTracker

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.awaitResponse

class APIGetDiscoveryByCategory(private val api: DiscoveryApi) : GetDiscoveryByCategory {
    /**
     * Shared by all calls on this instance; it becomes null once a response carries no usable
     * next-page link.
     */
    private var nextPage: Int? = 1

    override suspend fun fetchByCategory(
        type: GetDiscoveryByCategory.Type,
        loadFromFirstPage: Boolean
    ): GetDiscoveryByCategory.DiscoveryResult {
        // A refresh restarts at page one; otherwise the page left by the previous call is
        // requested.
        if (loadFromFirstPage) {
            nextPage = 1
        }
        val call = api.listCategoryPage(type.value, nextPage)
        // Transport and parsing failures are mapped to domain errors
        val result = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        result.apply {
            if (!isSuccessful) {
                throw mapErrorCode(code(), null) {
                    // Tells mapErrorCode whether the sent request carried an Authorization header.
                    raw().request.headers.names().contains("Authorization")
                }
            }
            // Recorded as soon as the status is successful, even if the body then turns out to be
            // missing.
            ResponseTracker.onSuccessfulResponse()
            val responseBody = body() ?: throw ResponseMissingException
            val items: LoadableItemList<DiscoveryCategory> = responseBody.convert()
            // For a link ending "?page=3" the text after the last "page=" is "3", so nextPage
            // becomes 3. With no link, or a tail like "3&size=10", toIntOrNull gives null and
            // paging ends.
            nextPage = items.nextItemListUrl
                ?.split("page=")?.lastOrNull()?.toIntOrNull()
            // The more-pages flag is true only when a next page number could be parsed.
            return GetDiscoveryByCategory.DiscoveryResult(
                items.items,
                nextPage != null
            )
        }
    }
}
