/*
 * Gson-parsed Snapchat account data mapped from the access_token, user_id, username and
 * profile_url keys; any absent key leaves its field null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACSnapchatUser(
        @SerializedName("access_token") var accessToken: String? = null,
        @SerializedName("user_id") var userId: String? = null,
        @SerializedName("username") var username: String? = null,
        @SerializedName("profile_url") var profileUrl: String? = null
)
