/*
 * Turns the first-page response for a post's user list into the pair that
 * ApiGetChanelPostLikedList returns, which holds the users on the page and the URL of the next
 * page. On failure it resumes the waiting coroutine with a BaseDomainException.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Delivers the first page of post likers and the next page url */
class LikedListFirstPageCallback(private val continuation: Continuation<Pair<List<User>, String?>>):
        BoundResponseHandler<LoadableItemList<User>>() {
    override fun onFailure(code: Int, errorCode: Int, error: JsonObject?, t: Throwable) {
        continuation.resumeWithException(BaseDomainException(errorCode, t))
    }

    override fun onSuccess(code: Int, response: LoadableItemList<User>?, headers: Map<String, String>) {
        // A null response gives an empty list and a null next URL, so the caller receives no users
        // and no next page URL.
        val users = response?.items ?: emptyList()
        continuation.resume(Pair(users, response?.nextItemListUrl))
    }
}
