/*
 * Carries an os string and a string-to-string vars map, either possibly null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACMeta(
    @SerializedName("os")
    val os: String?,
    @SerializedName("vars")
    val vars: Map<String, String>?
)
