/*
 * Models a video's audio and dimensions, with Gson filling audioData as an untyped value.
 */
package com.ixdenex.android.api.domain.pojo.video

import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.app.util.Dimension

import java.io.Serializable

import com.google.gson.annotations.SerializedName


data class VideoData(
    @SerializedName("audio")
    val audioData: Any? = null,
    @Transient
    val audio: ACAudio? = null,
    @Transient
    val audioList: List<ACAudio>? = null,
    val dimensions: Dimension? = null
) : Serializable
