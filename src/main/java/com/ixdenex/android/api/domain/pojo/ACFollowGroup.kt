package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * followAll is always present; include and exclude may each be null.
 */
data class ACFollowGroup(
    @c_2("follow_all")
    val followAll: Boolean,
    @c_2("include")
    val include: List<String>?,
    @c_2("exclude")
    val exclude: List<String>?
)
