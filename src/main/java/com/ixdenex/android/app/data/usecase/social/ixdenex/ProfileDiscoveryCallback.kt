/*
 * Turns the result of a profile-discovery request into a call on
 * FeedIxdenexUseCase.FeedLoadCallback tagged FeedType.PROFILE_DISCOVERY. On success it first
 * stores the next-page URL in the shared ixdenexList and then passes that URL on with the items.
 * On failure it wraps the raw errorCode in BaseDomainException and ignores the status code.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class ProfileDiscoveryCallback(
    binding: FeedIxdenexUseCase.FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
    /**
     * The cast relies on binding being the FeedLoadCallback handed to the constructor; url is
     * echoed back so the receiver can match the error to its request.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(url, FeedType.PROFILE_DISCOVERY, BaseDomainException(errorCode))
    }

    override fun onSuccess(statusCode: Int, data: LoadableItemList<IxdenexInfo>?, headers: Map<String, String>) {
        // The cursor is set before notifying, and a null body clears it to null.
        ixdenexList.nextPageUrl = data?.nextItemListUrl
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            url,
            FeedType.PROFILE_DISCOVERY,
            data?.items ?: listOf(),
            ixdenexList.nextPageUrl,
            data?.itemCount ?: data?.items?.count() ?: 0,
            ixdenexList.marketingAds
        )
    }
}
