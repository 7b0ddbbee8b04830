package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field defaults to null, which leaves name unset when convert() builds this.
 */
data class ACFacebookUser(
    @c_2("access_token") var accessToken: ACFacebookAccessToken? = null,
    @c_2("name") var name: String? = null,
    @c_2("username") var username: String? = null,
    @c_2("email") var email: String? = null,
    @c_2("caption") var caption: String? = null,
    @c_2("password") var password: String? = null
)
