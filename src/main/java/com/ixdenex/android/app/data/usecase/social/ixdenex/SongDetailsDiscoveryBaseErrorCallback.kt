/*
 * Relays song-details discovery results to FeedLoadCallback with FeedType.SONG_DETAILS_DISCOVERY.
 * Failures are built from errorCode alone through BaseDomainException. The HTTP status is not
 * used, which is where this class differs from SongDetailsDiscoveryCallback. Success writes the
 * next-page URL into the shared ixdenexList before the listener is told about the page.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase

class SongDetailsDiscoveryBaseErrorCallback(
    binding: FeedIxdenexUseCase.FeedLoadCallback,
    private val ixdenexList: APIGetIxdenexList,
    private val url: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(binding) {
    /**
     * statusCode, headers and t are ignored; the domain error depends only on errorCode.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as FeedIxdenexUseCase.FeedLoadCallback).onFeedError(
            url,
            FeedType.SONG_DETAILS_DISCOVERY,
            BaseDomainException(errorCode)
        )
    }

    override fun onSuccess(statusCode: Int, data: LoadableItemList<IxdenexInfo>?, headers: Map<String, String>) {
        // A missing body clears the stored cursor, so the listener sees an empty list with no next
        // page.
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
