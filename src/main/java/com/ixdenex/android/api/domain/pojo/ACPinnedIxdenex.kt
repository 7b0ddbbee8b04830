/*
 * Serializable pin entry pairing an ixdenex id with its order, which defaults to -1.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACPinnedIxdenex(
    @SerializedName("ixdenex_id")
    val ixdenexId: String? = null,
    @SerializedName("order")
    val order: Int = -1
) : Serializable
