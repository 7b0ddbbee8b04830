package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACSuggestedItem
import me.c_2

/**
 * results defaults to null; convert maps a null list to an empty one.
 */
data class ACSuggestedListResponse(
    @c_2("results")
    var results: List<ACSuggestedItem>? = null
)
