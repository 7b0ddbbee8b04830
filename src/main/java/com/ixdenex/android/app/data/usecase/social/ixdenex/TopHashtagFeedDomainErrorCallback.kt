/*
 * Reports a top-hashtag feed response to a FeedLoadCallback as FeedType.TOP_HASHTAG, together with
 * the hashtag from the constructor. A failure becomes BaseDomainException(errorCode), so
 * statusCode is not used. A success records the next page URL on APIGetIxdenexList and then
 * reports the items, that URL, a count and marketingAds.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class TopHashtagFeedDomainErrorCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList,
    private val hashtag: String?
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(hashtag, FeedType.TOP_HASHTAG, BaseDomainException(errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // A null response sets the stored URL to null instead of keeping the previous page's
        // value.
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        // A missing body gives an empty list, so the count passed below comes out as 0.
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            hashtag, FeedType.TOP_HASHTAG, list,
            apiGetIxdenexList.nextPageUrl, response?.itemCount ?: list.size,
            apiGetIxdenexList.marketingAds
        )
    }
}
