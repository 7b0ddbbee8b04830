/*
 * Gson maps the JSON version field here; null when absent.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACAppAttributes(
    @SerializedName("version") var version: String? = null
)
