/*
 * Implements HashtagUserApi over SearchApi: keyword methods call the term endpoints, and URL
 * methods pass the URL through ApiCallbacks.toHttps, then call the @Url endpoints. Each request is
 * enqueued with a nested BaseApiResponseCallback subclass that wraps the caller's
 * BoundResponseHandler and converts the response body into a LoadableItemList, so results arrive
 * asynchronously through the handler.
 */
package app.search

import api.endpoints.HashtagUserApi
import app.api.callbacks.ApiCallbacks
import app.callback.BoundResponseHandler
import app.network3.BaseApiResponseCallback
import com.ixdenex.android.api.domain.pojo.response.ACSearchHashtagListResponse
import com.ixdenex.android.api.domain.pojo.response.ACSearchUserListResponse
import com.ixdenex.android.api.domain.pojo.response.convert
import com.ixdenex.android.api.domain.pojo.response.toHashtagList
import com.ixdenex.android.api.domain.pojo.response.toUserList
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.entity.social.user.User

class SearchRepository(private val searchApi: SearchApi) : HashtagUserApi {

    override fun searchHashtags(
        keyword: String,
        callback: BoundResponseHandler<LoadableItemList<Hashtag>>
    ) {
        // Enqueue returns immediately, and the response is handed to HashtagSearchCallback once
        // Retrofit delivers it.
        searchApi.searchHashtags(keyword).enqueue(HashtagSearchCallback(callback))
    }

    override fun moreSearchHashtags(
        url: String,
        callback: BoundResponseHandler<LoadableItemList<Hashtag>>
    ) {
        // The given URL goes through ApiCallbacks.toHttps first, and the result is requested as-is
        // through the @Url endpoint.
        val finalUrl = ApiCallbacks.toHttps(url)
        searchApi.searchHashtagsByUrl(finalUrl).enqueue(HashtagPageCallback(callback))
    }

    override fun fetchFollowers(
        url: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    ) {
        val finalUrl = ApiCallbacks.toHttps(url)
        // Runs the URL-based user search; the response is converted by UserPageCallback.
        searchApi.searchUsersByUrl(finalUrl).enqueue(UserPageCallback(callback))
    }

    override fun fetchFollowing(
        keyword: String,
        callback: BoundResponseHandler<LoadableItemList<User>>
    ) {
        // Sends the keyword as the term query to the user search endpoint.
        searchApi.searchUsers(keyword).enqueue(UserSearchCallback(callback))
    }

    /**
     * To be used with [HashtagUserApi.fetchTrendingHashtags]
     */
    class HashtagPageCallback(callback: BoundResponseHandler<LoadableItemList<Hashtag>>) :
        BaseApiResponseCallback<ACSearchHashtagListResponse, LoadableItemList<Hashtag>>(callback) {
        /**
         * A null body, or a null from toHashtagList, stops the safe-call chain and returns null
         * rather than throwing.
         */
        override fun convertBody(body: ACSearchHashtagListResponse?): LoadableItemList<Hashtag>? {
            return body?.toHashtagList()?.convert()
        }
    }

    /**
     * To be used with [HashtagUserApi.fetchFollowers]
     */
    class UserPageCallback(callback: BoundResponseHandler<LoadableItemList<User>>) :
        BaseApiResponseCallback<ACSearchUserListResponse, LoadableItemList<User>>(callback) {
        /**
         * Uses the same null handling as the hashtag callbacks, producing a LoadableItemList of
         * User from a user search response.
         */
        override fun convertBody(body: ACSearchUserListResponse?): LoadableItemList<User>? {
            return body?.toUserList()?.convert()
        }
    }

    /**
     * To be used with [HashtagUserApi.fetchFollowingHashtags]
     */
    class HashtagSearchCallback(callback: BoundResponseHandler<LoadableItemList<Hashtag>>) :
        BaseApiResponseCallback<ACSearchHashtagListResponse, LoadableItemList<Hashtag>>(callback) {
        /**
         * Does the same conversion as HashtagPageCallback; this is the callback that
         * searchHashtags enqueues.
         */
        override fun convertBody(body: ACSearchHashtagListResponse?): LoadableItemList<Hashtag>? {
            return body?.toHashtagList()?.convert()
        }
    }

    /**
     * To be used with [HashtagUserApi.fetchFollowing]
     */
    class UserSearchCallback(callback: BoundResponseHandler<LoadableItemList<User>>) :
        BaseApiResponseCallback<ACSearchUserListResponse, LoadableItemList<User>>(callback) {
        override fun convertBody(body: ACSearchUserListResponse?): LoadableItemList<User>? {
            return body?.toUserList()?.convert()
        }
    }
}
