/*
 * Passes a following-feed result to a FeedLoadCallback as FeedType.FOLLOWING with a null hashtag,
 * and maps failures through mapDefaultErrorCode using both the status and the error code. On
 * success the APIGetIxdenexList gets the new next page URL first. The listener then receives the
 * items, that URL, a count and the current marketingAds.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class FollowingFeedMappedErrorCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    /**
     * The JSON body and the throwable play no part in the error, so two failures with equal codes
     * give the same error whatever their body holds.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(null, FeedType.FOLLOWING, mapDefaultErrorCode(statusCode, errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        apiGetIxdenexList.nextPageUrl = response?.nextItemListUrl
        val list = response?.items ?: emptyList()

        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            null, FeedType.FOLLOWING, list, apiGetIxdenexList.nextPageUrl,
            response?.itemCount ?: list.size, apiGetIxdenexList.marketingAds
        )
    }
}
