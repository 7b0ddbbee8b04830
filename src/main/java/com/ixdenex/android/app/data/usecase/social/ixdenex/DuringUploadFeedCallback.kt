package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

/**
 * apiGetIxdenexList.nextPageUrl is left untouched here, so a URL stored by an earlier load of
 * another feed stays as it was.
 */
class DuringUploadFeedCallback(
    callback: FeedIxdenexUseCase.FeedLoadCallback,
    private val apiGetIxdenexList: APIGetIxdenexList
) :
    BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    /**
     * No hashtag applies, so null is passed. mapDefaultErrorCode derives the error from both
     * codes.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(null, FeedType.DURING_UPLOAD, mapDefaultErrorCode(statusCode, errorCode))
    }

    override fun onSuccess(
        statusCode: Int,
        response: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // A null response gives an empty list. If itemCount is absent, the total is the list size,
        // e.g. 12 items report 12.
        val list = response?.items ?: emptyList()

        // This feed is not paged, so no next page URL is stored or passed on
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            null, FeedType.DURING_UPLOAD, list, null,
            response?.itemCount ?: list.size, apiGetIxdenexList.marketingAds
        )
    }
}
