/*
 * Fetches one page of a user's following or follower list through the follow-list API and converts
 * it into a domain result. It also remembers the next-page cursor for each list type.
 * getRelativeUsers picks the first-page or cursor-based endpoint from the load action and hands
 * the Retrofit call to mapResponse. mapResponse awaits the call, turns transport and HTTP failures
 * into domain errors, stores the cursor and builds the result. A REFRESH must come before MORE for
 * the same list type, because MORE reads the cursor that the last response for that type stored.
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
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.user.GetRelativeUserList
import api.endpoints.UserFollowListApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.awaitResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class APIGetRelativeUserFollowList(private val api: UserFollowListApi) : GetRelativeUserList {

  /**
   * Cursors hold the `next` value of the latest response per list type; null means there is no
   * further page or no page has been loaded yet.
   */
  private var followingNextPage: String? = null
  private var followerNextPage: String? = null

  private suspend fun mapResponse(
    call: Call<PaginationResponse<ACUser2>>,
    listType: GetRelativeUserList.ListType
  ): GetRelativeUserList.UserListResult {
    val response = try {
      call.awaitResponse()
    } catch (e: Throwable) {
      // Network-level failures are rethrown as domain errors; any other throwable propagates
      // unchanged.
      throw when (e) {
        is NoConnectivityException, is ConnectException, is UnknownHostException -> NoConnectionException
        is SocketTimeoutException -> ConnectionTimeoutException
        is JsonSyntaxException -> JsonFormatException
        else -> e
      }
    }
    if (!response.isSuccessful) {
      throw mapErrorCode(
        response.code(),
        null
      ) {
        // The lambda tells mapErrorCode whether the request that was actually sent carried an
        // Authorization header.
        response.raw().request.headers.names().contains("Authorization")
      }
    } else {
      val body = response.body() ?: throw ResponseMissingException
      val nextPage = body.next
      // A refresh overwrites the stored cursor, so paging restarts from the new first page.
      when (listType) {
        GetRelativeUserList.ListType.FOLLOWING -> followingNextPage = nextPage
        GetRelativeUserList.ListType.FOLLOWER -> followerNextPage = nextPage
      }
      // If results has 20 items and count is 153, total becomes 153; with count 0 it stays 20.
      var total = body.results?.size ?: 0
      body.count?.toInt()?.let {
        // Use the reported count unless it is zero
        if (it != 0 || it > total) {
          total = it
        }
      }
      val domainList = body.results?.map { it.convert() }
      return GetRelativeUserList.UserListResult(
        domainList ?: emptyList(),
        total,
        nextPage != null
      )
    }
  }

  override suspend fun getRelativeUsers(
    username: String,
    type: LoadListAction,
    listType: GetRelativeUserList.ListType
  ): GetRelativeUserList.UserListResult = withContext(Dispatchers.IO) {
    when (type) {
      LoadListAction.REFRESH -> when (listType) {
        GetRelativeUserList.ListType.FOLLOWING -> mapResponse(api.getFollowing(username), listType)
        GetRelativeUserList.ListType.FOLLOWER -> mapResponse(api.getFollowers(username), listType)
      }
      LoadListAction.MORE -> when (listType) {
        // Without a stored cursor, MORE returns an empty result with hasMore false and makes no
        // request.
        GetRelativeUserList.ListType.FOLLOWING -> followingNextPage?.let {
          mapResponse(api.getFollowingPage(it), listType)
        }
            ?: GetRelativeUserList.UserListResult(emptyList(), 0, false)
        GetRelativeUserList.ListType.FOLLOWER -> followerNextPage?.let {
          mapResponse(api.getFollowersPage(it), listType)
        }
            ?: GetRelativeUserList.UserListResult(emptyList(), 0, false)
      }
      else -> GetRelativeUserList.UserListResult(emptyList(), 0, false)
    }
  }
}
