/*
 * Refreshes the signed-in user before a feed load, then continues by calling dispatchFeed on the
 * shared APIGetIxdenexList with the saved feed arguments. Both success and failure continue the
 * load, so a failed user fetch does not stop the feed. Only success changes UserAuth.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.FeedPreloadedData
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class UserLoadCallback(
    private val callback: FeedLoadCallback,
    private val list: APIGetIxdenexList,
    private val type: FeedType,
    private val key: String?,
    private val params: Map<String, Any?>?,
    private val action: LoadListAction,
    private val data: FeedPreloadedData?
) : BoundResponseHandler<User>(callback) {

    /**
     * Here data is the fetched User, while this.data is the preloaded feed data passed on to
     * dispatchFeed.
     */
    override fun onSuccess(httpStatus: Int, data: User?, headers: Map<String, String>) {
        // Refresh latest user details
        UserAuth.setUser(data)

        // Continue loading this feed
        list.dispatchFeed(type, callback, key, params, action, this.data)
    }

    /**
     * The property data is passed here, since no parameter shadows it in this method.
     */
    override fun onFailure(httpStatus: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        list.dispatchFeed(type, callback, key, params, action, data)
    }
}
