/*
 * Receives the response to a MORE request for a user's channels. It moves the shared cursor of the
 * issuing APISearchChannels to the next URL and forwards the page or the error.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.SearchChannels

class UserChannelsMoreCallback(
    callback: SearchChannels.SearchChannelsCallback,
    private val channels: APISearchChannels,
    private val keyword: String
) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
    /**
     * Only errorCode reaches onError, and nextUrl is unchanged, so another MORE retries the same
     * URL.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, headers: JsonObject?, t: Throwable) {
        (binding as SearchChannels.SearchChannelsCallback).onError(keyword, BaseDomainException(errorCode))
    }

    /**
     * Null data clears nextUrl and reports an empty ArrayList with a null next URL.
     */
    override fun onSuccess(statusCode: Int, data: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
        channels.nextUrl = data?.nextItemListUrl
        (binding as SearchChannels.SearchChannelsCallback).onSuccess(keyword, data?.items ?: ArrayList(), data?.nextItemListUrl)
    }
}
