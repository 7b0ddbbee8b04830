/*
 * Turns a following-feed response into FeedLoadCallback calls under FeedType.FOLLOWING with no
 * hashtag. A failure is wrapped as BaseDomainException(errorCode), and the HTTP status is ignored.
 * A success stores the next page URL on APIGetIxdenexList and reports it along with the items, a
 * count and marketingAds.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class FollowingFeedDomainErrorCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(null, FeedType.FOLLOWING, BaseDomainException(errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        // The count falls back to the list size only when itemCount is null. For example, 5 items
        // with no itemCount report 5, and a null response reports 0.
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            null, FeedType.FOLLOWING, list, apiGetIxdenexList.nextPageUrl,
            response?.itemCount ?: list.size, apiGetIxdenexList.marketingAds
        )
    }
}
