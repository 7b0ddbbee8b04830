/*
 * Holds one page of clip search results with its previous and next page links, read by Gson;
 * absent keys stay null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACBaseClip

data class ACSearchClipListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var clips: ArrayList<ACBaseClip>? = null
)
