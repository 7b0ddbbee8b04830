/*
 * Delivers featured-feed results to a FeedLoadCallback as FeedType.FEATURED with no hashtag. A
 * failure becomes a BaseDomainException built from errorCode alone, so statusCode does not affect
 * the error. A success saves the next page URL on APIGetIxdenexList, then reports the items, that
 * URL, a count and its marketingAds.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class FeaturedFeedDomainErrorCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(null, FeedType.FEATURED, BaseDomainException(errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        // A null response yields an empty list and a count of 0. An itemCount of 0 is passed on as
        // is even when items arrive, because only null falls back to the list size.
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            null, FeedType.FEATURED, list,
            apiGetIxdenexList.nextPageUrl, response?.itemCount ?: list.size,
            apiGetIxdenexList.marketingAds
        )
    }
}
