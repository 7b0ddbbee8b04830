package com.ixdenex.android.api.domain.pojo.response

import me.c_2

/**
 * Every field defaults to null, so this class can be built with no arguments.
 */
data class ACSnapchatUser(
        @c_2("access_token") var accessToken: String? = null,
        @c_2("user_id") var userId: String? = null,
        @c_2("username") var username: String? = null,
        @c_2("profile_url") var profileUrl: String? = null
)
