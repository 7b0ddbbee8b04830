/*
 * Loads the user's channel collaboration requests one page at a time. loadRequests calls onStart.
 * REFRESH then fetches the first page, and MORE fetches the page at the stored cursor. Other
 * actions report OperationInvalidException through onFailure. Each response callback stores the
 * page's next URL in the use case and gives the caller the total count, the items and that cursor.
 * Failures report a code from mapDefaultErrorCode, which receives both the HTTP status and the
 * server error code.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import api.endpoints.ChannelApi
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelRequestsUseCase

class UserChannelCollabRequestListUseCase constructor(
    private val api: ChannelApi
) : LoadChannelRequestsUseCase {
    /**
     * The shared cursor, overwritten by whichever response callback succeeds last.
     */
    private var nextPageUrl: String? = null
    override fun loadRequests(
        action: LoadListAction,
        callback: LoadChannelRequestsUseCase.LoadChannelRequestsCallback
    ) {
        callback.onStart()
        when (action) {
            LoadListAction.REFRESH -> {
                api.channelCollabRequests(CollabRequestRefreshCallback(callback, this))
            }
            LoadListAction.MORE -> {
                // A local copy so the mutable property can be smart-cast to non-null.
                val nextPageUrl = this.nextPageUrl
                if (nextPageUrl != null) {
                    api.channelCollabRequestsByUrl(nextPageUrl, CollabRequestMoreCallback(callback, this))
                }
            }
            else -> callback.onFailure(OperationInvalidException)
        }
    }

    class CollabRequestRefreshCallback(
        callback: LoadChannelRequestsUseCase.LoadChannelRequestsCallback,
        private val useCase: UserChannelCollabRequestListUseCase
    ) : BoundResponseHandler<LoadableItemList<ChannelRequest>>(callback) {
        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<ChannelRequest>?,
            headers: Map<String, String>
        ) {
            // Stored first so that the onLoaded call below reads the same cursor back from the use
            // case. A null body reports a count of 0, an empty list and a null cursor.
            useCase.nextPageUrl = list?.nextItemListUrl
            (binding as LoadChannelRequestsUseCase.LoadChannelRequestsCallback).onLoaded(list?.itemCount ?: 0, list?.items ?: listOf(), useCase.nextPageUrl)
        }

        override fun onFailure(
            statusCode: Int,
            errorCode: Int,
            error: JsonObject?,
            throwable: Throwable
        ) {
            (binding as LoadChannelRequestsUseCase.LoadChannelRequestsCallback).onFailure(mapDefaultErrorCode(statusCode, errorCode))
        }
    }

    class CollabRequestMoreCallback(
        callback: LoadChannelRequestsUseCase.LoadChannelRequestsCallback,
        private val useCase: UserChannelCollabRequestListUseCase
    ) : BoundResponseHandler<LoadableItemList<ChannelRequest>>(callback) {
        override fun onSuccess(
            statusCode: Int,
            list: LoadableItemList<ChannelRequest>?,
            headers: Map<String, String>
        ) {
            // Works the same way as refresh. For example, a page with itemCount 25 and no next URL
            // reports 25, its items and null, and clears the cursor.
            useCase.nextPageUrl = list?.nextItemListUrl
            (binding as LoadChannelRequestsUseCase.LoadChannelRequestsCallback).onLoaded(list?.itemCount ?: 0, list?.items ?: listOf(), useCase.nextPageUrl)
        }

        override fun onFailure(
            statusCode: Int,
            errorCode: Int,
            error: JsonObject?,
            throwable: Throwable
        ) {
            (binding as LoadChannelRequestsUseCase.LoadChannelRequestsCallback).onFailure(mapDefaultErrorCode(statusCode, errorCode))
        }
    }
}
