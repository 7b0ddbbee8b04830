package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Constructor defaults are count 0 and favorite false, but favorite may still be null.
 */
data class ACHashtag(
    @c_2("name")
    val name: String?,

    @c_2("background_image")
    val backgroundImage: String?,

    @c_2("image")
    val image: String?,

    @c_2("description")
    val description: String?,

    @c_2("ixdenex_count")
    val count: Int = 0,

    @c_2("subject")
    val subject: String?,

    @c_2("is_favorite")
    val favorite: Boolean? = false,

    @c_2("ixdenex_set")
    val lomotifs: List<ACIxdenexInfo>?
)
