/*
 * Forwards top-channel load results to FeedLoadCallback with FeedType.TOP_CHANNEL, saving the
 * next-page URL into the shared ixdenexList on success. Errors are produced by mapDefaultErrorCode
 * from the status code together with the server error code. It differs from
 * TopChannelBaseErrorCallback only in that error mapping.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class TopChannelCallback(
    binding: FeedIxdenexUseCase.FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
    /**
     * The url given at construction is returned with the error so the listener can tie it to the
     * request that failed.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(
            url,
            FeedType.TOP_CHANNEL,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(statusCode: Int, data: LoadableItemList<IxdenexInfo>?, headers: Map<String, String>) {
        // The cursor must be stored before onFeedLoaded so the value passed on matches what later
        // loads will read.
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
