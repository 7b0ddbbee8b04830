/*
 * Forwards top-channel load results to FeedLoadCallback with FeedType.TOP_CHANNEL. The error is
 * BaseDomainException built from errorCode only. Success saves the next-page URL into the shared
 * ixdenexList and then reports items, cursor, count and marketingAds. TopChannelCallback is the
 * same apart from its use of mapDefaultErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class TopChannelBaseErrorCallback(
    binding: FeedIxdenexUseCase.FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
    /**
     * The HTTP status, headers and throwable play no part in the reported exception.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(
            url,
            FeedType.TOP_CHANNEL,
            BaseDomainException(errorCode)
        )
    }

    override fun onSuccess(statusCode: Int, data: LoadableItemList<IxdenexInfo>?, headers: Map<String, String>) {
        // Written before the listener runs, so a later page load through ixdenexList reads this
        // value; null data resets it.
        ixdenexList.nextPageUrl = data?.nextItemListUrl
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            url,
            FeedType.TOP_CHANNEL,
            data?.items ?: listOf(),
            ixdenexList.nextPageUrl,
            data?.itemCount ?: data?.items?.count() ?: 0,
            ixdenexList.marketingAds
        )
    }
}
