package com.ixdenex.android.api.domain.pojo.video

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * createdByIxdenex has no default, so every construction must supply it.
 */
data class Flag(
    @SerializedName("created_by_ixdenex")
    val createdByIxdenex: Boolean
) : Serializable
