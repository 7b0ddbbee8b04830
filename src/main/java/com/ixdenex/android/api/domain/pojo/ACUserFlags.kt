/*
 * Gson user flags defaulting to false, false and null, and Serializable so instances can go
 * through Java object serialization.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACUserFlags(

        @SerializedName("created_by_ixdenex")
        var createdByIxdenex: Boolean = false,

        @SerializedName("claimed")
        var claimed: Boolean = false,

        @SerializedName("claimed_datetime")
        var claimedDateTime: String? = null
) : Serializable
