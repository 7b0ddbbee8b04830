/*
 * Gson fills these watermark fields from JSON; each defaults to null, and only groupName reads a
 * renamed key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACWatermark(
    val name: String? = null,
    val image: String? = null,
    val feature: String? = null,
    @SerializedName("group_name") val groupName: String? = null
)
