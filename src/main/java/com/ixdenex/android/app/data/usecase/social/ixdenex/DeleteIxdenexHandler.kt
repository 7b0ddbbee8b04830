/*
 * Handles responses for the report flow. Success, whatever its body, calls onReportCancelled for
 * the requested id. Failures become onReportError with a domain exception chosen by status code.
 * Both methods cast the bound callback to ReportCallback, yet they call the callback passed to the
 * constructor.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.SessionExpireException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexReportUseCase
import java.net.HttpURLConnection

class DeleteIxdenexHandler(
	private val callback: IxdenexReportUseCase.ReportCallback,
	private val ixdenexId: String,
) : BoundResponseHandler<IxdenexInfo>(callback) {
	override fun onSuccess(statusCode: Int, info: IxdenexInfo?, headers: Map<String, String>) {
		// the bound callback has to be a DeleteIxdenex.Callback
		binding as IxdenexReportUseCase.ReportCallback
		callback.onReportCancelled(ixdenexId)
	}
	
	@Suppress("SwallowedException")
	override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
		// the bound callback has to be a DeleteIxdenex.Callback
		binding as IxdenexReportUseCase.ReportCallback
		// A 401 maps to SessionExpireException and a 404 to NotFoundException.Video; any other
		// status wraps the server errorCode, so a 500 with errorCode 7 gives
		// BaseDomainException(7).
		when (statusCode) {
			HttpURLConnection.HTTP_UNAUTHORIZED -> callback.onReportError(ixdenexId,
				SessionExpireException)
			HttpURLConnection.HTTP_NOT_FOUND -> callback.onReportError(ixdenexId,
				NotFoundException.Video)
			else -> callback.onReportError(ixdenexId, BaseDomainException(errorCode))
		}
	}
}
