/*
 * Receives the response to an all-channels REFRESH started by APISearchChannels. It stores the
 * first page's next URL into that instance and forwards the items or the error to the caller.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels

class AllChannelsRefreshCallback(
    callback: SearchChannels.SearchChannelsCallback,
    private val channels: APISearchChannels,
    private val keyword: String
) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
    /**
     * statusCode, headers and t are dropped, and only errorCode reaches onError. The cursor keeps
     * its previous value.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as SearchChannels.SearchChannelsCallback).onError(keyword, BaseDomainException(errorCode))
    }

    /**
     * The cursor is set before the caller is notified. A null body clears it and reports an empty
     * list.
     */
    override fun onSuccess(statusCode: Int, data: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
        channels.nextUrl = data?.nextItemListUrl
        (binding as SearchChannels.SearchChannelsCallback).onSuccess(keyword, data?.items ?: ArrayList(), data?.nextItemListUrl)
    }
}
