package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUGChannel
import me.c_2

/**
 * results is exposed as channels, and count defaults to 0 when absent.
 */
data class ACChannelListResponse(

    @c_2("previous")
    var previous: String? = null,

    @c_2("next")
    var next: String? = null,

    @c_2("count")
    var count: Int = 0,

    @c_2("results")
    var channels: List<ACUGChannel>? = null
)
