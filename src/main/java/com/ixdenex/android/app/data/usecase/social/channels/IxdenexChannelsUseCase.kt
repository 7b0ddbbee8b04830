/*
 * Loads the channel list of one ixdenex one page at a time. searchChannels calls onStart. REFRESH
 * then fetches the first page by id, and MORE follows the stored cursor. Any other action fails at
 * once with OperationInvalidException. Both response callbacks overwrite the cursor with the new
 * page's next URL and give the caller the id, the items and that URL. The two callbacks differ
 * only on failure: the refresh callback turns a 404 into NotFoundException.Video's code, and the
 * more callback passes the server error code unchanged.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import api.endpoints.ChannelApi
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.channels.UGChannelSearchUseCase

/**
 * Pages channels for one ixdenex. initialNextPageUrl lets a caller resume from a cursor it already
 * holds, so MORE can run without a REFRESH first.
 */
class IxdenexChannelsUseCase constructor(
    private val api: ChannelApi,
    initialNextPageUrl: String? = null
) : UGChannelSearchUseCase {
    /**
     * Starts at initialNextPageUrl and afterwards holds only the latest response's cursor. Null
     * means MORE has nothing to follow.
     */
    private var nextPageUrl: String? = initialNextPageUrl

    override fun searchChannels(
        ixdenexId: String,
        action: LoadListAction,
        callback: UGChannelSearchUseCase.ChannelSearchCallback
    ) {
        callback.onStart(ixdenexId)
        when (action) {
            LoadListAction.REFRESH -> {
                api.getChannelFeedByIxdenexId(
                    ixdenexId,
                    IxdenexChannelsRefreshCallback(
                        callback,
                        this,
                        ixdenexId
                    )
                )
            }
            LoadListAction.MORE -> {
                // A local copy allows a smart cast on the mutable property.
                val nextPageUrl = this.nextPageUrl
                // With no cursor, MORE makes no request and ends in onError.
                if (nextPageUrl == null) {
                    callback.onError(ixdenexId, OperationInvalidException)
                } else {
                    api.moreChannelFeedByIxdenexId(
                        nextPageUrl,
                        IxdenexChannelsMoreCallback(
                            callback,
                            this,
                            ixdenexId
                        )
                    )
                }
            }
            else -> callback.onError(ixdenexId, OperationInvalidException)
        }
    }

    /**
     * A nested class, so the use case must be passed in for the callback to write its private
     * cursor.
     */
    class IxdenexChannelsRefreshCallback(
        callback: UGChannelSearchUseCase.ChannelSearchCallback,
        private val useCase: IxdenexChannelsUseCase,
        private val ixdenexId: String
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
        /**
         * A null body yields an empty item list and a null cursor, so the next MORE fails with
         * OperationInvalidException.
         */
        override fun onSuccess(statusCode: Int, list: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
            useCase.nextPageUrl = list?.nextItemListUrl
            (binding as UGChannelSearchUseCase.ChannelSearchCallback).onSuccess(ixdenexId, list?.items ?: listOf(), list?.nextItemListUrl)
        }

        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            val callback = binding as UGChannelSearchUseCase.ChannelSearchCallback
            // A 404 means the ixdenex itself is gone
            val code = if (statusCode == 404) NotFoundException.Video.code else errorCode
            callback.onError(ixdenexId, BaseDomainException(code))
        }
    }

    class IxdenexChannelsMoreCallback(
        callback: UGChannelSearchUseCase.ChannelSearchCallback,
        private val useCase: IxdenexChannelsUseCase,
        private val ixdenexId: String
    ) : BoundResponseHandler<LoadableItemList<UGChannel>>(callback) {
        override fun onSuccess(statusCode: Int, list: LoadableItemList<UGChannel>?, headers: Map<String, String>) {
            useCase.nextPageUrl = list?.nextItemListUrl
            (binding as UGChannelSearchUseCase.ChannelSearchCallback).onSuccess(ixdenexId, list?.items ?: listOf(), list?.nextItemListUrl)
        }

        /**
         * There is no 404 mapping here, so a failed MORE reports errorCode unchanged.
         */
        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            (binding as UGChannelSearchUseCase.ChannelSearchCallback).onError(ixdenexId, BaseDomainException(errorCode))
        }
    }
}
