package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * All fields are nullable with no defaults, so each must be passed.
 */
data class ACLabel(
    @c_2("text")
    val text: String?,
    @c_2("slug")
    val slug: String?,
    @c_2("type")
    val type: String?
)
