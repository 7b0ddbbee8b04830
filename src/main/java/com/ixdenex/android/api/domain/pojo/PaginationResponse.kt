/*
 * One page of results read by Moshi: neighbouring-page links, a count and the items, all nullable
 * so missing keys are tolerated.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginationResponse<ACModel : Any>(
    @Json(name = "previous") val previous: String?,
    @Json(name = "next") val next: String?,
	@Json(name = "count") val count: Int?,
	@Json(name = "results") val results: List<ACModel>?
)
