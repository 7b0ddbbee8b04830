/*
 * Sends one hashtag to DiscoveryApi.searchHistory and reports the outcome through
 * HashtagSubscribeCallback. It calls onStart before the request, then onComplete on success or
 * onFailure with an error code. The response body is ignored; only success or failure matters.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import api.endpoints.DiscoveryApi
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.usecase.social.channels.HashtagSubscribeUseCase
import logging.Logger

class RemoveFavoriteHashtagUseCase constructor(
    private val api: DiscoveryApi
) : HashtagSubscribeUseCase {

    override fun subscribeHashtag(hashtag: String, callback: HashtagSubscribeUseCase.HashtagSubscribeCallback) {
        callback.onStart()
        api.searchHistory(hashtag, RemoveFavoriteHashtagCallback(callback))
    }

    class RemoveFavoriteHashtagCallback(
        callback: HashtagSubscribeUseCase.HashtagSubscribeCallback
    ) :
        BoundResponseHandler<String>(callback) {
        override fun onSuccess(statusCode: Int, s: String?, headers: Map<String, String>) {
            (binding as HashtagSubscribeUseCase.HashtagSubscribeCallback).onComplete()
        }

        /**
         * Logs the status and error code, then lets mapDefaultErrorCode derive the reported code
         * from both.
         */
        override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
            val callback = binding as HashtagSubscribeUseCase.HashtagSubscribeCallback
            Logger.e("Favoritesss: $statusCode = $errorCode")
            callback.onFailure(mapDefaultErrorCode(statusCode, errorCode))
        }
    }
}
