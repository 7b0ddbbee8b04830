/*
 * Receives the response to a MORE request for one ixdenex id's channels. It advances the shared
 * nextUrl of the APISearchChannels instance that sent it and forwards the page or the error.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels

class IxdenexChannelsMoreCallback(
    callback: SearchChannels.SearchChannelsCallback,
    private val channels: APISearchChannels,
    private val keyword: String
) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
    /**
     * Only errorCode is passed on, inside BaseDomainException. The cursor is untouched, so
     * repeating MORE asks for the same page.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as SearchChannels.SearchChannelsCallback).onError(keyword, BaseDomainException(errorCode))
    }

    /**
     * Null data sets nextUrl to null, so a later callback-style MORE fires only onStart.
     */
    override fun onSuccess(statusCode: Int, data: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
        channels.nextUrl = data?.nextItemListUrl
        (binding as SearchChannels.SearchChannelsCallback).onSuccess(keyword, data?.items ?: ArrayList(), data?.nextItemListUrl)
    }
}
