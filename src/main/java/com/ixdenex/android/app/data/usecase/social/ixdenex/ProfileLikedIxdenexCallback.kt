/*
 * Handles paged responses for the PROFILE_LIKED_IXDENEX feed. On failure, mapDefaultErrorCode
 * turns the status code and error code into one error, and errorBody and t are ignored. On
 * success, the items are passed on with the stored next-page url, a count and the marketingAds
 * held by the APIGetIxdenexList passed in.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

/**
 * Reports each page of liked lomotifs to FeedLoadCallback as FeedType.PROFILE_LIKED_IXDENEX, with
 * no url.
 */
class ProfileLikedIxdenexCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(
            null,
            FeedType.PROFILE_LIKED_IXDENEX,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // Stored first because the next-page url passed on below is read back from ixdenexList.
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // Null items or a null response give an empty list. The count sent is itemCount when
        // present, else the list size: 5 items with a null itemCount report 5, and a null response
        // reports 0.
        val list = response?.items.orEmpty()
        (binding as FeedLoadCallback).onFeedLoaded(
            null,
            FeedType.PROFILE_LIKED_IXDENEX,
            list,
            ixdenexList.nextPageUrl,
            response?.itemCount ?: list.size,
            ixdenexList.marketingAds
        )
    }
}
