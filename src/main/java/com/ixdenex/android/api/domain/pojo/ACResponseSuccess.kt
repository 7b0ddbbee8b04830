/*
 * Wraps the JSON "success" field as a nullable string, not a boolean.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACResponseSuccess(
    @SerializedName("success") val success: String?
)
