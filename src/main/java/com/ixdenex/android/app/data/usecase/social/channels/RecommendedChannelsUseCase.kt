/*
 * Loads recommended channels one page at a time and keeps the next-page cursor in the use case
 * between calls. loadChannels calls onStart, then sends REFRESH to refreshChannels and MORE to
 * loadMoreChannels. Other actions report OperationInvalidException.code. Errors reach the caller
 * as plain integer codes. A successful page reaches onLoaded as a bare channel list, and the
 * cursor stays inside this class.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import api.endpoints.ChannelApi
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelsUseCase

class RecommendedChannelsUseCase constructor(
    private val api: ChannelApi
) : LoadChannelsUseCase {
    /**
     * Written only by the two response callbacks. It is null until a REFRESH succeeds with a
     * cursor, and null again after a page without one.
     */
    private var nextPageUrl: String? = null
    private fun refreshChannels(
        callback: LoadChannelsUseCase.LoadChannelsCallback
    ) {
        api.recommendedChannels(RecommendedChannelsRefreshCallback(callback, this))
    }

    private fun loadMoreChannels(callback: LoadChannelsUseCase.LoadChannelsCallback) {
        // Copied into a local so the var can be smart-cast to non-null before the call.
        val nextPageUrl = this.nextPageUrl
        if (nextPageUrl != null) {
            // channelsByUrl fetches whatever page the stored cursor points to, unlike the fixed
            // recommendedChannels request.
            api.channelsByUrl(nextPageUrl, RecommendedChannelsMoreCallback(callback, this))
        } else {
            callback.onError(OperationInvalidException.code)
        }
    }

    override fun loadChannels(
        action: LoadListAction,
        callback: LoadChannelsUseCase.LoadChannelsCallback
    ) {
        callback.onStart()
        when (action) {
            LoadListAction.REFRESH -> refreshChannels(callback)
            LoadListAction.MORE -> loadMoreChannels(callback)
            else -> callback.onError(OperationInvalidException.code)
        }
    }

    class RecommendedChannelsRefreshCallback(
        callback: LoadChannelsUseCase.LoadChannelsCallback,
        private val useCase: RecommendedChannelsUseCase
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<UGChannel>?,
            headers: Map<String, String>
        ) {
            // A null body is treated as an empty page.
            val channels = list?.items ?: listOf()
            // A page with no next URL clears the cursor. The following MORE then ends in onError
            // with OperationInvalidException.code and makes no request.
            useCase.nextPageUrl = list?.nextItemListUrl
            (binding as LoadChannelsUseCase.LoadChannelsCallback).onLoaded(channels)
        }

        override fun onFailure(
            statusCode: Int,
            errorCode: Int,
            error: JsonObject?,
            throwable: Throwable
        ) {
            (binding as LoadChannelsUseCase.LoadChannelsCallback).onError(errorCode)
        }
    }

    class RecommendedChannelsMoreCallback(
        callback: LoadChannelsUseCase.LoadChannelsCallback,
        private val useCase: RecommendedChannelsUseCase
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<UGChannel>?,
            headers: Map<String, String>
        ) {
            val channels = list?.items ?: listOf()
            useCase.nextPageUrl = list?.nextItemListUrl
            (binding as LoadChannelsUseCase.LoadChannelsCallback).onLoaded(channels)
        }

        override fun onFailure(
            statusCode: Int,
            errorCode: Int,
            error: JsonObject?,
            throwable: Throwable
        ) {
            (binding as LoadChannelsUseCase.LoadChannelsCallback).onError(errorCode)
        }
    }
}
