/*
 * Reports a featured-feed response to a FeedLoadCallback under FeedType.FEATURED with no hashtag.
 * On success the next page URL is saved on the APIGetIxdenexList passed in before the listener
 * hears of it. On failure the status and error code go through mapDefaultErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class FeaturedFeedCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    /**
     * Only the two codes shape the error; the JSON body and the throwable are dropped.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(null, FeedType.FEATURED, mapDefaultErrorCode(statusCode, errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // A null response or a missing nextItemListUrl stores null, so any later read of
        // nextPageUrl sees no further page.
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            null, FeedType.FEATURED, list, apiGetIxdenexList.nextPageUrl,
            response?.itemCount ?: list.size, apiGetIxdenexList.marketingAds
        )
    }
}
