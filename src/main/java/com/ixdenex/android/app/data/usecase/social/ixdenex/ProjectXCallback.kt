/*
 * Maps a paged PROJECT_X response onto FeedLoadCallback with no url. The next-page url is written
 * to the APIGetIxdenexList passed in before onFeedLoaded reads it back, and marketingAds is passed
 * on from that list as it stands.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class ProjectXCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    /**
     * mapDefaultErrorCode gets both the status code and the error code; errorBody and t are
     * ignored.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(
            null,
            FeedType.PROJECT_X,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // A null response gives an empty list, a null next page and a count of 0.
        val list = response?.items.orEmpty()
        (binding as FeedLoadCallback).onFeedLoaded(
            null,
            FeedType.PROJECT_X,
            list,
            ixdenexList.nextPageUrl,
            response?.itemCount ?: list.size,
            ixdenexList.marketingAds
        )
    }
}
