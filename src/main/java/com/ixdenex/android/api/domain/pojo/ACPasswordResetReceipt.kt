/*
 * Gson-mapped reply to a password reset, holding a success string.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACPasswordResetReceipt(
    @SerializedName("success")
    var success: String? = null
)
