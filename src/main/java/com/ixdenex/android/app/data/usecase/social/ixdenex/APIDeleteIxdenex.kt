package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.DeleteIxdenex
import api.endpoints.LikeApi

class APIDeleteIxdenex(private val api: LikeApi) : DeleteIxdenex {
	override fun reportIxdenex(ixdenexId: String, callback: DeleteIxdenex.Callback) {
		// onReported is called before the request, without waiting for its result.
		callback.onReported(ixdenexId)
		api.fetchIxdenexLikeInfo(ixdenexId, DeleteIxdenexHandler(callback, ixdenexId))
	}
}
