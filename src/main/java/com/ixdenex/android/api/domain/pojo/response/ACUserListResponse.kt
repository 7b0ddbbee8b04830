package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACUser
import me.c_2

/**
 * count is held as a String here, unlike the Int count in ACUGChannelListResponse.
 */
data class ACUserListResponse(
    @c_2("previous")
    var previous: String? = null,
    @c_2("next")
    var next: String? = null,
    @c_2("count")
    var count: String? = null,
    @c_2("results")
    var userList: List<ACUser>? = null
)
