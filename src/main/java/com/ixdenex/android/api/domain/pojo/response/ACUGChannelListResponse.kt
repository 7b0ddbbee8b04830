package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUGChannel
import me.c_2

/**
 * count defaults to 0, while every other field defaults to null.
 */
data class ACUGChannelListResponse(
    @c_2("previous") var previous: String? = null,
    @c_2("next") var next: String? = null,
    @c_2("count") var count: Int = 0,
    @c_2("results") var channels: List<ACUGChannel>? = null
)
