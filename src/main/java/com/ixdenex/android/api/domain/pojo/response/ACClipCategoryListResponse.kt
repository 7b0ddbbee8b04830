package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACClipCategory
import me.c_2

/**
 * count defaults to zero; results has no default and must be supplied.
 */
data class ACClipCategoryListResponse(
        @field:c_2("count") var count: Int = 0,
        @field:c_2("next") var next: String? = null,
        @field:c_2("previous") var previous: String? = null,
        @field:c_2("results") var results: List<ACClipCategory>
)
