package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACChannelRequest
import me.c_2

/**
 * count defaults to 0, and convert passes it on as itemCount.
 */
data class ACChannelJoinRequestListResponse(

    @c_2("previous")
    var previous: String? = null,

    @c_2("next")
    var next: String? = null,

    @c_2("count")
    var count: Int = 0,

    @c_2("results")
    var results: List<ACChannelRequest>? = null
)
