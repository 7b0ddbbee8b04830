/*
 * Moshi form of the user flags with every field nullable, so absent or null keys stay null rather
 * than defaulting.
 */
package com.ixdenex.android.api.domain.pojo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ACUserFlags2(
        @Json(name = "created_by_ixdenex")
        val createdByIxdenex: Boolean?,

        @Json(name = "claimed")
        val claimed: Boolean?,

        @Json(name = "claimed_datetime")
        val claimedDateTime: String?
)
