package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.l_2
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class APIGetIxdenexList {
    /**
     * Differs from DomainErrorListCallback only on failure: status and error code go through
     * mapDefaultErrorCode. Both callbacks always report FeedType.RECENT_CHANNEL.
     */
    class MappedErrorListCallback(
        binding: FeedIxdenexUseCase.FeedLoadCallback,
        private val ixdenexList: APIGetIxdenexList,
        private val feedUrl: String
    ) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
        override fun onFailure(statusCode: Int, errorCode: Int, errorPayload: l_2?, t: Throwable) {
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(feedUrl, FeedType.RECENT_CHANNEL, mapDefaultErrorCode(statusCode, errorCode))
        }

        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<IxdenexInfo>?,
            headers: Map<String, String>
        ) {
            // Set before calling the listener, which receives this stored value. A null list
            // clears it, so no further page is offered.
            ixdenexList.nextPageUrl = list?.nextItemListUrl
            // A null body is reported as an empty, successful load rather than an error.
            val items = list?.items ?: emptyList()
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
                feedUrl,
                FeedType.RECENT_CHANNEL,
                items,
                ixdenexList.nextPageUrl,
                list?.itemCount ?: items.size,
                ixdenexList.marketingAds
            )
        }
    }

    /**
     * On failure the raw errorCode is wrapped in BaseDomainException, and the status code is not
     * used.
     */
    class DomainErrorListCallback(
        binding: FeedIxdenexUseCase.FeedLoadCallback,
        private val ixdenexList: APIGetIxdenexList,
        private val feedUrl: String
    ) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
        override fun onFailure(statusCode: Int, errorCode: Int, errorPayload: l_2?, t: Throwable) {
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(feedUrl, FeedType.RECENT_CHANNEL, BaseDomainException(errorCode))
        }

        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<IxdenexInfo>?,
            headers: Map<String, String>
        ) {
            ixdenexList.nextPageUrl = list?.nextItemListUrl
            val items = list?.items ?: emptyList()
            (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
                feedUrl,
                FeedType.RECENT_CHANNEL,
                items,
                ixdenexList.nextPageUrl,
                list?.itemCount ?: items.size,
                ixdenexList.marketingAds
            )
        }
    }
}
