/*
 * Sends edited info for an item to the edit API and reports the result to the callback, with
 * onStart called first. The handler counts a response as complete only when it has a body with a
 * non-null id. Failures map 404 to the video not-found error and pass every other status through
 * mapDefaultErrorCode.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.UpdateIxdenexInfo
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.UpdateIxdenexInfoUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.UpdateIxdenexInfoUseCase.UpdateIxdenexInfoCallback
import api.endpoints.IxdenexEditApi

class UpdateIxdenexInfoRepository(private val api: IxdenexEditApi) : UpdateIxdenexInfoUseCase {
    override fun updateIxdenexInfo(id: String, ixdenexInfo: UpdateIxdenexInfo, callback: UpdateIxdenexInfoCallback) {
        callback.onStart()
        api.updateIxdenex(id, ixdenexInfo, UpdateIxdenexInfoResponseHandler(callback))
    }

    private class UpdateIxdenexInfoResponseHandler(private val callback: UpdateIxdenexInfoCallback) : BoundResponseHandler<IxdenexInfo>(callback) {
        override fun onSuccess(statusCode: Int, body: IxdenexInfo?, headers: Map<String, String>) {
            val boundUpdateCallback = binding as UpdateIxdenexInfoCallback
            // A success response with no body, or with a body whose id is null, is reported as
            // ResponseMissingException rather than completion.
            if (body != null && body.id != null) {
                boundUpdateCallback.onComplete()
            } else {
                boundUpdateCallback.onError(ResponseMissingException)
            }
        }

        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, throwable: Throwable) {
            // Fails when the bound callback is missing
            binding as UpdateIxdenexInfoCallback
            when (statusCode) {
                // Only 404 gets special handling here; statuses such as 401 are left to
                // mapDefaultErrorCode along with errorCode.
                404 -> callback.onError(NotFoundException.Video)
                else -> callback.onError(mapDefaultErrorCode(statusCode, errorCode))
            }
        }
    }
}
