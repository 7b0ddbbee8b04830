/*
 * Receives the response to a REFRESH for one ixdenex id's channels. It stores the returned next
 * URL into the issuing APISearchChannels and forwards the page or the error under the trimmed
 * keyword.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels

class IxdenexChannelsRefreshCallback(
    callback: SearchChannels.SearchChannelsCallback,
    private val channels: APISearchChannels,
    private val keyword: String
) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
    /**
     * The status code, headers and cause are dropped, and onError gets only errorCode. nextUrl
     * keeps its earlier value.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as SearchChannels.SearchChannelsCallback).onError(keyword, BaseDomainException(errorCode))
    }

    /**
     * The cursor is written first. A null body clears it and reports an empty list.
     */
    override fun onSuccess(statusCode: Int, data: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
        channels.nextUrl = data?.nextItemListUrl
        (binding as SearchChannels.SearchChannelsCallback).onSuccess(keyword, data?.items ?: ArrayList(), data?.nextItemListUrl)
    }
}
