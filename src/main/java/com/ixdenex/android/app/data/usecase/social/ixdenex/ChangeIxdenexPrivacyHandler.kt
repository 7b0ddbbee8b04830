package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexFlagUseCase
import java.net.HttpURLConnection

class ChangeIxdenexPrivacyHandler(
	private val callback: IxdenexFlagUseCase.FlagCallback,
	private val ixdenexId: String,
	private val isPrivate: Boolean,
) : BoundResponseHandler<IxdenexInfo>(callback) {
	/**
	 * On success the id comes from the response, not from the requested ixdenexId. A response with
	 * no id is reported as ResponseMissingException.
	 */
	override fun onSuccess(statusCode: Int, info: IxdenexInfo?, headers: Map<String, String>) {
		// the bound callback has to be a ChangeIxdenexPrivacy.Callback
		binding as IxdenexFlagUseCase.FlagCallback
		val id = info?.id
		if (id != null) {
			binding.onUnflagged(id, isPrivate)
		} else {
			binding.onFlagError(ixdenexId, isPrivate, ResponseMissingException)
		}
	}
	
	@Suppress("SwallowedException")
	override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
		// the bound callback has to be a ChangeIxdenexPrivacy.Callback
		binding as IxdenexFlagUseCase.FlagCallback
		// A 404 is reported as a missing video. Every other failure goes through
		// mapDefaultErrorCode with both the status and error codes.
		if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
			callback.onFlagError(ixdenexId, isPrivate, NotFoundException.Video)
		} else {
			val error = mapDefaultErrorCode(statusCode, errorCode)
			callback.onFlagError(ixdenexId, isPrivate, error)
		}
	}
}
