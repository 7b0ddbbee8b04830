/*
 * Starts a deeplink load by handling the response for the deeplinked ixdenex. On success it asks
 * the shared APIGetIxdenexList for the featured feed, which DeeplinkFeedCallback then reports back
 * as DEEPLINK.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

/**
 * Fetches the deeplinked ixdenex, then loads the featured feed with it.
 */
class DeeplinkIxdenexCallback(
        callback: FeedLoadCallback,
        private val list: APIGetIxdenexList,
        private val action: LoadListAction,
        private val deeplink: String) : BoundResponseHandler<IxdenexInfo>(callback) {

    override fun onFailure(httpStatus: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        // Maps the HTTP status and the server code to a domain error. After a failure, the
        // featured feed is not requested.
        val error = mapDefaultErrorCode(httpStatus, errorCode)
        (binding as FeedLoadCallback).onFeedError(deeplink, FeedType.DEEPLINK, error)
    }

    override fun onSuccess(httpStatus: Int, info: IxdenexInfo?, headers: Map<String, String>) {
        // A null info still loads the featured feed, just without a prepended item.
        list.loadFeatured(action, DeeplinkFeedCallback(list, info, this, deeplink))
    }
}
