package com.ixdenex.android.api.domain.pojo.video

import com.ixdenex.android.api.domain.pojo.ACAudio
import com.ixdenex.android.domain.entity.media.Dimension

import java.io.Serializable

import me.c_2

import tf.b_2

/**
 * Every field is optional and null by default; audioData is untyped, unlike audio and audioList.
 */
data class VideoData(
    @c_2("audio")
    val audioData: Any? = null,
    @b_2
    val audio: ACAudio? = null,
    @b_2
    val audioList: List<ACAudio>? = null,
    val dimensions: Dimension? = null
) : Serializable
