/*
 * Reports a following-feed response to a FeedLoadCallback as FeedType.FOLLOWING with a null
 * hashtag. A success writes the next page URL into APIGetIxdenexList and then hands the listener
 * the items, that stored URL, a count and marketingAds. A failure maps the status and error code
 * through mapDefaultErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class FollowingFeedCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(null, FeedType.FOLLOWING, mapDefaultErrorCode(statusCode, errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // This is written before onFeedLoaded, so code that reads apiGetIxdenexList.nextPageUrl
        // from inside the listener already sees this page's URL.
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            null, FeedType.FOLLOWING, list, apiGetIxdenexList.nextPageUrl,
            response?.itemCount ?: list.size, apiGetIxdenexList.marketingAds
        )
    }
}
