/*
 * Carries a video channel id, which Gson reads from the JSON field hash_id.
 */
package com.ixdenex.android.api.domain.pojo.video

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class VideoChannel(
    @SerializedName("hash_id")
    var id: String? = null
) : Serializable
