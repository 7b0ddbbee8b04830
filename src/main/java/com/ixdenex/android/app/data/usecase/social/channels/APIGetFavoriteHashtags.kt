/*
 * Loads the hashtags linked to a username from DiscoveryApi one page at a time and wraps each page
 * in PaginationData. The first page is requested by username, and later pages are requested by a
 * URL the caller supplies. Both paths run on the IO dispatcher and turn transport and JSON parse
 * failures into domain errors. A non-successful status becomes the exception built by
 * mapErrorCode, and a missing body raises ResponseMissingException.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.core.domain.PaginationData
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.channels.UserHashtagPaginationUseCase
import api.client.HttpStatusCodes
import api.endpoints.DiscoveryApi
import dispatchers.DispatcherProvider
import retrofit2.awaitResponse
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetFavoriteHashtags(
    private val api: DiscoveryApi,
    private val dispatcherProvider: DispatcherProvider
) : UserHashtagPaginationUseCase() {

    /**
     * Unwraps the Username value and hands the plain string to fetchFirst.
     */
    override suspend fun fetchFirstPage(
        input: UserHashtagPaginationUseCase.Username
    ): PaginationData<Hashtag> = fetchFirst(input.value)

    /**
     * Passes the username string and the caller's page URL to fetchMore.
     */
    override suspend fun fetchMorePage(
        input: UserHashtagPaginationUseCase.Username, url: String
    ): PaginationData<Hashtag> = fetchMore(input.value, url)

    protected suspend fun fetchFirst(input: String): PaginationData<Hashtag> =
        withContext(dispatcherProvider.io()) {
            val response = try {
                api.listHashtagsByUser(input).awaitResponse()
            } catch (e: Throwable) {
                // Transport failures become NoConnectionException, a socket timeout becomes
                // ConnectionTimeoutException and malformed JSON becomes JsonFormatException; any
                // other throwable, coroutine cancellation included, is rethrown unchanged.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!response.isSuccessful) {
                // The lambda tells mapErrorCode whether the request actually sent carried an
                // Authorization header, read from the raw HTTP request.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            // The status code is read but any successful code is accepted
            response.code()
            HttpStatusCodes.created
            val hashtagEntityPagination =
                response.body() ?: throw ResponseMissingException
            PaginationData(
                hashtagEntityPagination.next,
                hashtagEntityPagination.hashtags?.convert() ?: listOf()
            )
        }

    protected suspend fun fetchMore(input: String, url: String): PaginationData<Hashtag> =
        withContext(dispatcherProvider.io()) {
            val response = try {
                // Requests the exact URL it is given and does not rebuild it from the username.
                api.loadHashtagPage(url).awaitResponse()
            } catch (e: Throwable) {
                // Same exception mapping as in fetchFirst, so both pages fail with the same domain
                // errors.
                throw when (e) {
                    is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                    is SocketTimeoutException -> ConnectionTimeoutException
                    is JsonSyntaxException -> JsonFormatException
                    else -> e
                }
            }
            if (!response.isSuccessful) {
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
            // The status code is read but any successful code is accepted
            response.code()
            HttpStatusCodes.created
            val hashtagEntityPagination =
                response.body() ?: throw ResponseMissingException
            PaginationData(
                hashtagEntityPagination.next,
                hashtagEntityPagination.hashtags?.convert() ?: listOf()
            )
        }
}
