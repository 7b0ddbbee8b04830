/*
 * Gson model of a label with text, slug and type, each nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACLabel(
    @SerializedName("text")
    val text: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("type")
    val type: String?
)
