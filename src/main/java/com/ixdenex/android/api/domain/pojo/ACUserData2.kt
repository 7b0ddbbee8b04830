/*
 * Moshi model for the nested data object; @JsonClass ties it to ACUserData2JsonAdapter by name.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ACUserData2(
    @Json(name = "password")
    val password: String?
)
