/*
 * Searches hashtags by keyword one page at a time and keeps the server's next-page cursor between
 * calls. searchHashtags calls onStart first. REFRESH then requests the first page, and MORE
 * follows the cursor in nextPageUrl. MORE can therefore only run after a response that carried a
 * cursor. Each request gets its own callback object. On success it overwrites the use case's
 * cursor and passes the keyword, items and cursor to the caller; on failure it passes a
 * BaseDomainException built from the server error code.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import api.endpoints.HashtagUserApi
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.Hashtag
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.channels.HashtagSearchUseCase

class DiscoverySearchHashtagsUseCase constructor(
    private val api: HashtagUserApi
) : HashtagSearchUseCase {
    /**
     * Cursor from the latest successful response, written by both nested callbacks. It is null
     * before any REFRESH and after the last page, and then MORE fails with
     * OperationInvalidException without making a request.
     */
    private var nextPageUrl: String? = null

    override fun searchHashtags(
        keyword: String,
        action: LoadListAction,
        callback: HashtagSearchUseCase.HashtagListCallback
    ) {
        callback.onStart(keyword)
        when (action) {
            LoadListAction.REFRESH -> {
                api.searchHashtags(keyword, DiscoverySearchRefreshCallback(callback, this, keyword))
            }
            LoadListAction.MORE -> {
                // Copied to a local so Kotlin can smart-cast it to non-null, because the property
                // is a mutable var that a callback may rewrite.
                val nextPageUrl = this.nextPageUrl
                if (nextPageUrl != null) {
                    api.moreSearchHashtags(nextPageUrl, DiscoverySearchMoreCallback(callback, this, keyword))
                } else {
                    callback.onError(keyword, OperationInvalidException)
                }
            }
            else -> callback.onError(keyword, OperationInvalidException)
        }
    }

    /**
     * A nested class rather than an inner one, so it takes the use case explicitly in order to
     * write its private cursor.
     */
    class DiscoverySearchRefreshCallback(
        callback: HashtagSearchUseCase.HashtagListCallback,
        private val useCase: DiscoverySearchHashtagsUseCase,
        private val keyword: String
    ) : BoundResponseHandler<LoadableItemList<Hashtag>>(callback) {
        /**
         * For example, a first page with cursor A stores A, and a later page without a cursor
         * stores null. A null body gives an empty list and also clears the cursor.
         */
        override fun onSuccess(statusCode: Int, list: LoadableItemList<Hashtag>?, headers: Map<String, String>) {
            val callback = binding as HashtagSearchUseCase.HashtagListCallback
            useCase.nextPageUrl = list?.nextItemListUrl
            callback.onSuccess(keyword, list?.items ?: listOf(), list?.nextItemListUrl)
        }

        /**
         * The status code, error body and throwable are dropped, so only errorCode reaches the
         * caller.
         */
        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            (binding as HashtagSearchUseCase.HashtagListCallback).onError(keyword, BaseDomainException(errorCode))
        }
    }

    class DiscoverySearchMoreCallback(
        callback: HashtagSearchUseCase.HashtagListCallback,
        private val useCase: DiscoverySearchHashtagsUseCase,
        private val keyword: String
    ) : BoundResponseHandler<LoadableItemList<Hashtag>>(callback) {
        override fun onSuccess(statusCode: Int, list: LoadableItemList<Hashtag>?, headers: Map<String, String>) {
            val callback = binding as HashtagSearchUseCase.HashtagListCallback
            useCase.nextPageUrl = list?.nextItemListUrl
            callback.onSuccess(keyword, list?.items ?: listOf(), list?.nextItemListUrl)
        }

        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            (binding as HashtagSearchUseCase.HashtagListCallback).onError(keyword, BaseDomainException(errorCode))
        }
    }
}
