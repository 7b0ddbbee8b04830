/*
 * Top-level object that Gson fills from JSON holding a sources key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFollowBulk(
    @SerializedName("sources")
    val sources: ACFollowBulkSources
)
