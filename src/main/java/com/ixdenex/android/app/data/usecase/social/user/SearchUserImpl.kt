/*
 * Runs a paged user search by keyword and keeps the next-page URL between calls. A refresh fetches
 * the first page with the keyword, and each response callback writes the returned next URL back
 * into nextUrl. A "more" request then fetches from that stored URL, so a refresh must come first.
 */
package com.ixdenex.android.app.data.usecase.social.user

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.user.GetUserList
import api.endpoints.HashtagUserApi

class SearchUserImpl(private val api: HashtagUserApi) : GetUserList {

    /**
     * Internal so the response callbacks in this package can write it; null until a response
     * supplies a next URL.
     */
    internal var nextUrl: String? = null

    override fun getUserList(
        keyword: String,
        action: LoadListAction,
        callback: GetUserList.GetUserListCallback
    ) {
        callback.onStart(keyword)
        when (action) {
            LoadListAction.REFRESH -> {
                api.fetchFollowing(keyword, SearchUserRefreshCallback(callback, this, keyword))
            }
            LoadListAction.MORE -> {
                // Copied into a local val because a mutable property cannot be smart-cast to
                // non-null.
                val nextUrl = nextUrl
                if (nextUrl != null) {
                    api.fetchFollowers(nextUrl, SearchUserMoreCallback(callback, this, keyword))
                }
            }
            else -> {
                // Any action other than REFRESH or MORE is rejected with
                // OperationInvalidException.
                callback.onError(keyword, OperationInvalidException)
            }
        }
    }
}
