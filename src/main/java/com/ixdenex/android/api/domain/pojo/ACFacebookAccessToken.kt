package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field defaults to null, and expiration is kept as a String.
 */
data class ACFacebookAccessToken(
    @c_2("channel") var channel: String? = null,
    @c_2("access_token") var accessToken: String? = null,
    @c_2("user_id") var userId: String? = null,
    @c_2("expires") var expiration: String? = null
)
