/*
 * Reports a paged PROFILE feed with no url to FeedLoadCallback. A failure is reported as a
 * BaseDomainException built from the error code. On success, the next-page url is saved on the
 * APIGetIxdenexList passed in, where it stays after this call returns, and the same value is
 * passed on.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class ProfileDomainErrorCallbackAlt(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList
): BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(null, FeedType.PROFILE, BaseDomainException(errorCode))
    }

    /**
     * The count is itemCount when present; if itemCount is null and 4 items arrived, the count
     * sent is 4.
     */
    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // When the response or its items are null, this is an empty list.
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
