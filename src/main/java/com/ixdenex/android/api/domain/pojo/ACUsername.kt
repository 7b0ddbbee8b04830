/*
 * Holds one nullable username that Gson reads from or writes to the JSON key "username".
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUsername(
    @SerializedName("username")
    var username: String? = null
)
