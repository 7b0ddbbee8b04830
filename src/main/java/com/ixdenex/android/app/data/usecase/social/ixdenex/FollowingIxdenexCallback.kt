/*
 * Turns a paged FOLLOWING feed response into FeedLoadCallback calls with no url. On success, the
 * next-page url is saved on the APIGetIxdenexList passed in and then read back from it. That url
 * is passed on with the items, a count and that list's marketingAds. On failure, the status code
 * and error code are mapped into one error.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class FollowingIxdenexCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {
    /**
     * Both codes go to mapDefaultErrorCode; errorBody and t are not used.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(
            null,
            FeedType.FOLLOWING,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        val list = response?.items.orEmpty()
        (binding as FeedLoadCallback).onFeedLoaded(
            null,
            FeedType.FOLLOWING,
            list,
            ixdenexList.nextPageUrl,
            response?.itemCount ?: list.size,
            ixdenexList.marketingAds
        )
    }
}
