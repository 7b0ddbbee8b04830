/*
 * Gson model with one nullable password field under the password key, also java.io.Serializable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACUserData (

    @field:SerializedName("password")
    var password: String? = null

): Serializable
