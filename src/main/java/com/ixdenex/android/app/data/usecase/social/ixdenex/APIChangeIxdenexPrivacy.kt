/*
 * Implements the flag use case by calling onFlagged before any request is sent, then sending the
 * privacy change through IxdenexEditApi, with a ChangeIxdenexPrivacyHandler reporting the outcome.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexFlagUseCase
import api.endpoints.IxdenexEditApi

class APIChangeIxdenexPrivacy(private val api: IxdenexEditApi) : IxdenexFlagUseCase {
	override fun flagIxdenex(
		ixdenexId: String,
		isPrivate: Boolean,
		callback: IxdenexFlagUseCase.FlagCallback,
	) {
		callback.onFlagged(ixdenexId, isPrivate)
		api.setIxdenexPrivacy(ixdenexId, isPrivate, ChangeIxdenexPrivacyHandler(callback, ixdenexId, isPrivate))
	}
}
