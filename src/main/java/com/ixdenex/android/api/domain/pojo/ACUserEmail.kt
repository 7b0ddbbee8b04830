/*
 * Gson body holding a single email address under key "email".
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUserEmail (

        @SerializedName("email")
        var email: String? = null
)
