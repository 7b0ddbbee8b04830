/*
 * Reports a paged PROFILE feed to FeedLoadCallback, tagged with the given url. Errors carry a
 * BaseDomainException built from errorCode alone, so statusCode, errorBody and t are dropped. On
 * success, the items are reported with the next-page url, a count and the marketingAds taken from
 * the APIGetIxdenexList passed in.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class ProfileUrlDomainErrorCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?,
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(url, FeedType.PROFILE, BaseDomainException(errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // The next-page url passed on below is read back from ixdenexList, so this store must come
        // first.
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // The count falls back to this list's size only when itemCount is null: 2 items with no
        // itemCount send 2, while a null response sends an empty list and 0.
        val list = response?.items.orEmpty()
        (binding as FeedLoadCallback).onFeedLoaded(
            url,
            FeedType.PROFILE,
            list,
            ixdenexList.nextPageUrl,
            response?.itemCount ?: list.size,
            ixdenexList.marketingAds
        )
    }
}
