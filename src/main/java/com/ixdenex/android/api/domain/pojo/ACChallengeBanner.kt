/*
 * Holds one challenge banner parsed by Gson: optional image, video, preview and caption text, plus
 * an integer season.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACChallengeBanner(
    @SerializedName("image") val image: String?,
    @SerializedName("video") val video: String?,
    @SerializedName("preview") val preview: String?,
    @SerializedName("caption") val caption: String?,
    @SerializedName("season") val season: Int
)
