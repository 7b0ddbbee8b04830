/*
 * Reports a paged PROFILE feed to FeedLoadCallback, tagged with the url given at construction,
 * which may be null. The next-page url from the response is first stored on the APIGetIxdenexList
 * passed in and then read back for onFeedLoaded.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class ProfileUrlCallback(
    callback: FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    /**
     * mapDefaultErrorCode combines statusCode and errorCode; errorBody and t are not passed on.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        (binding as FeedLoadCallback).onFeedError(
            url,
            FeedType.PROFILE,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        ixdenexList.nextPageUrl = response?.nextItemListUrl
        // An absent response yields an empty list, a null next-page url and a count of 0.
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
