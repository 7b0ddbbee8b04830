/*
 * Handles a recent-hashtag page response. It stores the next-page URL on the shared
 * APIGetIxdenexList, then reports the items and the list's marketing ads to the bound
 * FeedLoadCallback as RECENT_HASHTAG, keyed by key.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class RecentHashtagDomainErrorCallback(
    callback: FeedLoadCallback,
    private val list: APIGetIxdenexList,
    private val key: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(httpStatus: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        // The server's errorCode is wrapped as is; httpStatus and the error body are not used.
        val error = BaseDomainException(errorCode)
        (binding as FeedLoadCallback).onFeedError(key, FeedType.RECENT_HASHTAG, error)
    }

    override fun onSuccess(
        httpStatus: Int,
        data: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // Stored before reporting, so the URL passed on is the one just set; a null body clears it
        // to null.
        list.nextPageUrl = data?.nextItemListUrl
        // A null body gives an empty list and itemCount 0. Without a server itemCount, 8 items
        // report 8.
        val lomotifs = data?.items ?: emptyList()
        (binding as FeedLoadCallback).onFeedLoaded(
            key,
            FeedType.RECENT_HASHTAG,
            lomotifs,
            list.nextPageUrl,
            data?.itemCount ?: lomotifs.size,
            list.marketingAds
        )
    }
}
