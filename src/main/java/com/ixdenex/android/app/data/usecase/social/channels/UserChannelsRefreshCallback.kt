/*
 * Receives the response to a REFRESH search of a user's channels. It stores the first page's next
 * URL in the issuing APISearchChannels and forwards the items or the error.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels

class UserChannelsRefreshCallback(
    callback: SearchChannels.SearchChannelsCallback,
    private val channels: APISearchChannels,
    private val keyword: String
) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
    /**
     * statusCode, headers and t are discarded, and onError receives a BaseDomainException built
     * from errorCode. The cursor stays unchanged.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as SearchChannels.SearchChannelsCallback).onError(keyword, BaseDomainException(errorCode))
    }

    /**
     * The cursor is updated before the caller hears of the result. Null data means an empty list
     * and no next page.
     */
    override fun onSuccess(statusCode: Int, data: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
        channels.nextUrl = data?.nextItemListUrl
        (binding as SearchChannels.SearchChannelsCallback).onSuccess(keyword, data?.items ?: ArrayList(), data?.nextItemListUrl)
    }
}
