/*
 * Handles a profile discovery page response. It stores the next-page URL on the shared
 * APIGetIxdenexList, then reports the items and the list's marketing ads to the bound
 * FeedLoadCallback as PROFILE_DISCOVERY, keyed by key.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.usecase.social.ixdenex.FeedIxdenexUseCase.FeedLoadCallback

class ProfileDiscoveryFeedCallback(
    callback: FeedLoadCallback,
    private val list: APIGetIxdenexList,
    private val key: String?
) : BoundResponseHandler<LoadableItemList<IxdenexInfo>>(callback) {

    override fun onFailure(httpStatus: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
        // Any 404 becomes the user not-found code; any other status keeps the server's errorCode
        // unmapped.
        val code = if (httpStatus == 404) NotFoundException.User.code else errorCode
        val error = BaseDomainException(code)
        (binding as FeedLoadCallback).onFeedError(key, FeedType.PROFILE_DISCOVERY, error)
    }

    override fun onSuccess(
        httpStatus: Int,
        data: LoadableItemList<IxdenexInfo>?,
        headers: Map<String, String>
    ) {
        // Set before reporting, so the URL passed on is the one just stored; a null body clears
        // it.
        list.nextPageUrl = data?.nextItemListUrl
        // A null body reports an empty list with itemCount 0. Without a server itemCount, 12 items
        // report 12.
        val lomotifs = data?.items ?: emptyList()
        (binding as FeedLoadCallback).onFeedLoaded(
            key,
            FeedType.PROFILE_DISCOVERY,
            lomotifs,
            list.nextPageUrl,
            data?.itemCount ?: lomotifs.size,
            list.marketingAds
        )
    }
}
