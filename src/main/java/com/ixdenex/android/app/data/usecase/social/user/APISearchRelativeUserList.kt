/*
 * Loads a user's following or follower list, filtered by a keyword, one page at a time and turns
 * each page into a SearchUserListResult. searchUsers picks the request from the load action and
 * list type: REFRESH calls followingList or followerList, and MORE calls nextPage with the link
 * saved from the previous page. mapResponse awaits the call, stores the page's next link in the
 * field for that list type, and maps network and parse failures to domain errors. The two
 * next-link fields are state shared across calls, so MORE only returns data after a REFRESH of the
 * same list type has stored a link.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.google.gson.JsonSyntaxException
import com.ixdenex.android.api.domain.pojo.ACUser2
import com.ixdenex.android.api.domain.pojo.PaginationResponse
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.api.retrofit.interceptor.NoConnectivityException
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.JsonFormatException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.SearchRelativeUserList
import com.ixdenex.android.domain.usecase.social.user.SearchRelativeUserList.ListType
import com.ixdenex.android.domain.usecase.social.user.SearchRelativeUserList.UserListResult as SearchUserListResult
import api.client.HttpStatusCodes
import api.endpoints.UserFollowListApi
import retrofit2.Call
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APISearchRelativeUserList(private val api: UserFollowListApi) :
    SearchRelativeUserList {
    /**
     * Next-page link of the following list, overwritten by every successful page of that list;
     * null means there is no further page or none has been loaded yet.
     */
    private var followingNext: String? = null
    private var followerNext: String? = null

    /**
     * Awaits the call and, for a 2xx response with a body, records its next link and builds the
     * result, where hasNext is true exactly when that link is non-null.
     */
    private suspend fun mapResponse(
        call: Call<PaginationResponse<ACUser2>>,
        listType: ListType
    ): SearchUserListResult {
        return try {
            val response = call.awaitResponse()
            if (response.isSuccessful) {
                val statusCode = response.code()
                if (statusCode == HttpStatusCodes.created) {
                }
                val jsonBody =
                    response.body() ?: throw ResponseMissingException
                val nextPage = jsonBody.next
                when (listType) {
                    ListType.FOLLOWING -> {
                        followingNext = nextPage
                    }
                    ListType.FOLLOWER -> {
                        followerNext = nextPage
                    }
                }

                val items = jsonBody.results
                val count = items?.size ?: 0
                // A reported total of zero falls back to the number of loaded items
                val totalFollowers = jsonBody.count?.toInt()?.takeIf {
                    it != 0 || it > count } ?: count


                SearchUserListResult(
                    totalFollowers,
                    items?.map { it.convert() } ?: emptyList(),
                    nextPage != null
                )
            } else {
                // Non-2xx codes throw the exception built by mapErrorCode, and the lambda reports
                // whether the request carried an Authorization header.
                throw mapErrorCode(response.code(), null) {
                    response.raw().request.headers.names().contains("Authorization")
                }
            }
        } catch (e: Throwable) {
            // Exceptions thrown inside the try, such as ResponseMissingException and the
            // mapErrorCode result, also land here and are rethrown unchanged by the else branch.
            throw when (e) {
                is NoConnectivityException, is ConnectException, is UnknownHostException ->
                    NoConnectionException
                is SocketTimeoutException ->
                    ConnectionTimeoutException
                is JsonSyntaxException ->
                    JsonFormatException
                else -> e
            }
        }
    }

    override suspend fun searchUsers(
        username: String,
        keyword: String,
        type: LoadListAction,
        listType: SearchRelativeUserList.ListType
    ): SearchUserListResult {
        return try {
            when (type) {
                LoadListAction.REFRESH -> {
                    when (listType) {
                        ListType.FOLLOWING -> mapResponse(
                            api.followingList(username, keyword),
                            listType
                        )
                        ListType.FOLLOWER -> mapResponse(
                            api.followerList(username, keyword),
                            listType
                        )
                    }
                }
                LoadListAction.MORE -> {
                    when (listType) {
                        // Without a saved link, as before the first REFRESH or after the last
                        // page, MORE returns an empty result and sends no request.
                        ListType.FOLLOWING -> followingNext?.let {
                            mapResponse(api.nextPage(it), listType)
                        } ?: SearchUserListResult(
                            totalCount = 0,
                            users = emptyList(),
                            hasNext = false
                        )
                        ListType.FOLLOWER -> followerNext?.let {
                            mapResponse(api.nextPage(it), listType)
                        } ?: SearchUserListResult(
                            totalCount = 0,
                            users = emptyList(),
                            hasNext = false
                        )
                    }
                }
                else -> {
                    // Any other load action returns an empty result without a request.
                    SearchUserListResult(
                        totalCount = 0,
                        users = emptyList(),
                        hasNext = false
                    )
                }
            }
        } catch (ex: Throwable) {
            // IllegalArgumentException and NotFoundException turn into an empty result instead of
            // an error, and every other exception propagates.
            when (ex) {
                is IllegalArgumentException,
                is NotFoundException -> {
                    SearchUserListResult(
                        totalCount = 0,
                        users = emptyList(),
                        hasNext = false
                    )
                }
                else -> { throw ex }
            }
        }
    }
}
