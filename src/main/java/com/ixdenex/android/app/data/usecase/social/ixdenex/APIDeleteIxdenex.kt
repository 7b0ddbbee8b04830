/*
 * Implements the report use case by calling onReported first, then fetching like info through
 * LikeApi, with DeleteIxdenexHandler delivering the result.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexReportUseCase
import api.endpoints.LikeApi

class APIDeleteIxdenex(private val api: LikeApi) : IxdenexReportUseCase {
	override fun reportIxdenex(ixdenexId: String, callback: IxdenexReportUseCase.ReportCallback) {
		callback.onReported(ixdenexId)
		api.fetchIxdenexLikeInfo(ixdenexId, DeleteIxdenexHandler(callback, ixdenexId))
	}
}
