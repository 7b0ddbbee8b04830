/*
 * Sends the given hashtag to the discovery API's search-suggestion endpoint and tells a
 * delete-channel callback whether the call worked. deleteChannel calls onStart first. The bound
 * handler then calls onComplete on success, ignoring the body. On failure it logs the status and
 * error codes and passes the mapped error code to onError.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelUseCase
import api.endpoints.DiscoveryApi
import logging.Logger

class AddFavoriteHashtagImpl(private val api: DiscoveryApi) : DeleteChannelUseCase {

    override fun deleteChannel(hashtag: String, callback: DeleteChannelUseCase.DeleteChannelCallback) {
        callback.onStart()
        api.fetchSearchSuggestion(hashtag, AddFavoriteHashtagCallback(callback))
    }

    private class AddFavoriteHashtagCallback(callback: DeleteChannelUseCase.DeleteChannelCallback) :
        BoundResponseHandler<String>(callback) {

        override fun onSuccess(statusCode: Int, body: String?, headers: Map<String, String>) {
            (binding as DeleteChannelUseCase.DeleteChannelCallback).onComplete()
        }

        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            val callback = binding as DeleteChannelUseCase.DeleteChannelCallback
            Logger.e("Favoritesss: $statusCode = $errorCode")
            // Only the mapped code reaches the callback, so the raw status and error pair is
            // visible only in the log line above.
            callback.onError(mapDefaultErrorCode(statusCode, errorCode))
        }
    }
}
