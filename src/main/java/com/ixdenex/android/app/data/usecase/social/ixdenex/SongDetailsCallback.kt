/*
 * Converts the callbacks of a song-details request into FeedLoadCallback calls marked
 * FeedType.SONG_DETAILS. A successful body updates the paging cursor held in ixdenexList before
 * the items, that cursor and marketingAds are handed on. Failures become
 * BaseDomainException(errorCode), so statusCode and the throwable are dropped.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class SongDetailsCallback(
    binding: FeedIxdenexUseCase.FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
    /**
     * Only errorCode shapes the reported error; the same status with a different errorCode gives a
     * different exception.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(url, FeedType.SONG_DETAILS, BaseDomainException(errorCode))
    }

    override fun onSuccess(statusCode: Int, data: LoadableItemList<IxdenexInfo>?, headers: Map<String, String>) {
        // Setting the cursor first means onFeedLoaded receives the value just stored; a null data
        // leaves it null.
        ixdenexList.nextPageUrl = data?.nextItemListUrl
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            url,
            FeedType.SONG_DETAILS,
            data?.items ?: listOf(),
            ixdenexList.nextPageUrl,
            data?.itemCount ?: data?.items?.count() ?: 0,
            ixdenexList.marketingAds)
    }
}
