package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Both fields are nullable and have no defaults.
 */
data class ACLeanAuthObject(
    @c_2("username")
    val username: String?,

    @c_2("password")
    val password: String?
)
