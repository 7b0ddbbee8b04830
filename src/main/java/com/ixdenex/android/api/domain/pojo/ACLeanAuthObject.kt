/*
 * Gson model carrying a username and password pair as JSON fields, both nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACLeanAuthObject(
    @SerializedName("username")
    val username: String?,

    @SerializedName("password")
    val password: String?
)
