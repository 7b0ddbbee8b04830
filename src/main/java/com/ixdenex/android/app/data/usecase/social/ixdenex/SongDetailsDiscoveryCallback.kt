/*
 * Relays song-details discovery results to FeedLoadCallback with FeedType.SONG_DETAILS_DISCOVERY,
 * storing each returned next-page URL in the shared ixdenexList first. Failures go through
 * mapDefaultErrorCode, which receives both the HTTP status and the server error code. This class
 * therefore differs from SongDetailsDiscoveryBaseErrorCallback only in how errors are built.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class SongDetailsDiscoveryCallback(
    binding: FeedIxdenexUseCase.FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
    /**
     * Both statusCode and errorCode reach mapDefaultErrorCode, so how the two combine is decided
     * there and not here.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(
            url,
            FeedType.SONG_DETAILS_DISCOVERY,
            mapDefaultErrorCode(statusCode, errorCode)
        )
    }

    override fun onSuccess(statusCode: Int, data: LoadableItemList<IxdenexInfo>?, headers: Map<String, String>) {
        // The cursor update precedes notification, so the URL passed below is the one just saved,
        // or null when data is null.
        ixdenexList.nextPageUrl = data?.nextItemListUrl
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedLoaded(
            url,
            FeedType.SONG_DETAILS_DISCOVERY,
            data?.items ?: listOf(),
            ixdenexList.nextPageUrl,
            data?.itemCount ?: data?.items?.count() ?: 0,
            ixdenexList.marketingAds
        )
    }
}
