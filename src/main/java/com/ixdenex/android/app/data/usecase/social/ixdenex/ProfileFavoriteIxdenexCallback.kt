package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

/**
 * Reports each page of favorite lomotifs to FeedLoadCallback as FeedType.PROFILE_FAVORITE_IXDENEX,
 * with no url.
 */
class ProfileFavoriteIxdenexCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(
            null,
            FeedType.PROFILE_FAVORITE_IXDENEX,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // Stored first because the next-page url passed on below is read back from ixdenexList. A
        // missing response stores null.
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // A null response or null items gives an empty list, never null.
        val list = response?.items.orEmpty()
        (binding as FeedLoadCallback).onFeedLoaded(
            null,
            FeedType.PROFILE_FAVORITE_IXDENEX,
            list,
            ixdenexList.nextPageUrl,
            response?.itemCount ?: list.size,
            ixdenexList.marketingAds
        )
    }
}
