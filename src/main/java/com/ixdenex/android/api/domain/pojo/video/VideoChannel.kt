package com.ixdenex.android.api.domain.pojo.video

import java.io.Serializable

import me.c_2

/**
 * id is mutable and nullable, and stays null until assigned.
 */
data class VideoChannel(
    @c_2("hash_id")
    var id: String? = null
) : Serializable
