/*
 * Fetches user search results one page at a time from a Retrofit API and turns them into
 * FindUserResult values. searchUsers starts from a username query, and fetchRecommendedUsers
 * follows the next-page URL that the previous successful call stored. Both methods rethrow
 * transport exceptions and non-2xx responses as domain errors. They then convert the body, store
 * the new cursor and report whether more pages exist.
 */
package com.ixdenex.android.app.model.social.ixdenex

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.convertFromUser
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import api.client.HttpStatusCodes
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.awaitResponse
import api.endpoints.UserSearchApi
import user.search.FindUserResult
import user.search.UserSearchService

class IxdenexFindUserSource(private val userSearchApi: UserSearchApi) : UserSearchService {
    /**
     * Paging cursor shared by both calls. Each new search overwrites it, so fetchRecommendedUsers (the next page) always
     * continues the latest search.
     */
    private var nextPageUrl: String? = null

    /**
     * Runs one search request and starts a new cursor for paging. Any exception from awaitResponse
     * that is not listed in the catch block is rethrown unchanged.
     */
    override suspend fun searchUsers(username: String): FindUserResult {
        val call = userSearchApi.searchUsers(username)
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Translate transport-level failures into domain errors
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
                is SocketTimeoutException -> ConnectionTimeoutException
                is JsonSyntaxException -> JsonFormatException
                else -> e
            }
        }
        // For a non-2xx status, mapErrorCode receives the code and a lambda that reports whether
        // the sent request carried an Authorization header, and the error it returns is thrown.
        if (!response.isSuccessful) {
            throw mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            }
        }
        response.code()
        HttpStatusCodes.created
        // A null body or a null conversion falls through to ResponseMissingException without
        // touching the cursor. A null or empty nextItemListUrl reports no more pages, and only a
        // null one makes the next fetchRecommendedUsers call fail.
        response.body()?.convert()?.let {
            nextPageUrl = it.nextItemListUrl
            return FindUserResult(
                it.items.map { it.convertFromUser() },
                !(nextPageUrl.isNullOrEmpty())
            )
        }
        throw ResponseMissingException
    }

    override suspend fun fetchRecommendedUsers(): FindUserResult {
        // If no cursor exists yet, or the last page had a null next URL, this throws before any
        // network call is made.
        val url = nextPageUrl ?: throw NotFoundException.Unspecified
        val call = userSearchApi.loadNext(url)
        val response = try {
            call.awaitResponse()
        } catch (e: Throwable) {
            // Translate transport-level failures into domain errors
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
        response.code()
        HttpStatusCodes.created
        response.body()?.convert()?.let {
            // Overwriting the cursor on each success moves paging forward by one page per call, so
            // repeated calls walk through the pages in order.
            nextPageUrl = it.nextItemListUrl
            return FindUserResult(
                it.items.map { it.convertFromUser() },
                !(nextPageUrl.isNullOrEmpty())
            )
        }
        throw ResponseMissingException
    }
}
