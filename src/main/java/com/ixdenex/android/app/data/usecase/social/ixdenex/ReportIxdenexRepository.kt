/*
 * Submits a report on an item through the report API and relays the outcome to the update
 * callback. The callback's onUpdateCancelled is called with the id and reason before the request
 * is sent. The private handler then reports success or maps the failure status to a domain error.
 * Each outcome carries the same id and reason back, so the caller can match it to its request.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUpdateUseCase
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUpdateUseCase.IxdenexUpdateCallback
import api.endpoints.ReportApi

class ReportIxdenexRepository(private val api: ReportApi) : IxdenexUpdateUseCase {
    override fun updateIxdenex(ixdenexId: String, reason: String, description: String?, callback: IxdenexUpdateCallback) {
        callback.onUpdateCancelled(ixdenexId, reason)
        api.submitReport(
            "ixdenex",
            ixdenexId,
            reason,
            description,
            ReportIxdenexResponseHandler(
                callback,
                ixdenexId,
                reason
            )
        )
    }

    /**
     * Keeps its own reference to the callback beside the one passed to BoundResponseHandler, and
     * calls that reference directly on failure.
     */
    private class ReportIxdenexResponseHandler(
        private val callback: IxdenexUpdateCallback,
        private val ixdenexId: String,
        private val reason: String
    ) : BoundResponseHandler<String>(callback) {
        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, throwable: Throwable) {
            // Fails when the bound callback is missing
            binding as IxdenexUpdateCallback
            when (statusCode) {
                // 401 and 403 both count as an expired session, and 404 becomes the video
                // not-found error. Any other status wraps errorCode, so a 500 with errorCode 7
                // yields BaseDomainException(7).
                401, 403 -> callback.onUpdateError(ixdenexId, reason, SessionExpireException)
                404 -> callback.onUpdateError(ixdenexId, reason, NotFoundException.Video)
                else -> callback.onUpdateError(ixdenexId, reason, BaseDomainException(errorCode))
            }
        }

        override fun onSuccess(statusCode: Int, body: String?, headers: Map<String, String>) {
            (binding as IxdenexUpdateCallback).onUpdateSuccess(ixdenexId, reason)
        }
    }
}
