package com.ixdenex.android.api.domain.pojo.response

import me.c_2

/**
 * blocked has no default, so direct construction must always supply it.
 */
data class ACBlockUserResponse(
    @c_2("user")
    var user: String? = null,

    @c_2("target_user")
    var target_user: String? = null,

    @c_2("blocked")
    var blocked: Boolean
)
