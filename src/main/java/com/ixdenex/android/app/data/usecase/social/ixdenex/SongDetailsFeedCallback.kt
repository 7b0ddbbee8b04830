/*
 * Handles a song details page response. It stores the next-page URL on the shared
 * APIGetIxdenexList, then reports the items and the list's marketing ads to the bound
 * FeedLoadCallback as SONG_DETAILS, keyed by key.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class SongDetailsFeedCallback(
    callback: FeedLoadCallback,
    private val list: APIGetIxdenexList,
    private val key: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(httpStatus: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        // The HTTP status and the server code are both mapped through mapDefaultErrorCode into the
        // domain error.
        val error = mapDefaultErrorCode(httpStatus, errorCode)
        (binding as FeedLoadCallback).onFeedError(key, FeedType.SONG_DETAILS, error)
    }

    override fun onSuccess(
        httpStatus: Int,
        data: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // Stored before reporting, so the URL passed on is the one just stored; a null body clears
        // it to null.
        list.nextPageUrl = data?.nextItemListUrl
        // A null body gives an empty list and itemCount 0. With no server itemCount, 15 items
        // report 15.
        val lomotifs = data?.items ?: emptyList()
        (binding as FeedLoadCallback).onFeedLoaded(
            key,
            FeedType.SONG_DETAILS,
            lomotifs,
            list.nextPageUrl,
            data?.itemCount ?: lomotifs.size,
            list.marketingAds
        )
    }
}
