/*
 * Handles a paged PROFILE feed response with no url and reports it to FeedLoadCallback. On
 * success, the next-page url is stored on the APIGetIxdenexList passed in and then read back from
 * it, so that store must come first.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class ProfileDomainErrorCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
    /**
     * Only errorCode is wrapped in the BaseDomainException; statusCode, errorBody and t are
     * dropped.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(null, FeedType.PROFILE, BaseDomainException(errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // A null response gives an empty list, a null next-page url and a count of 0.
        val list = response?.items.orEmpty()
        (binding as FeedLoadCallback).onFeedLoaded(
            null,
            FeedType.PROFILE,
            list,
            ixdenexList.nextPageUrl,
            response?.itemCount ?: list.size,
            ixdenexList.marketingAds
        )
    }
}
