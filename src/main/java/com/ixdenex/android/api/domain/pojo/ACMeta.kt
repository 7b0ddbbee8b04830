package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Both fields are nullable, so callers must handle a missing os or vars map.
 */
data class ACMeta(
    @c_2("os")
    val os: String?,
    @c_2("vars")
    val vars: Map<String, String>?
)
