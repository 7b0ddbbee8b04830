package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Every field may be left unset; order then defaults to -1, and the others stay null.
 */
data class ACChannelCategory(
    @c_2("slug")
    var slug: String? = null,

    @c_2("name")
    var name: String? = null,

    @c_2("order")
    var order: Int = -1,

    @c_2("image")
    var image: String? = null,

    @c_2("active")
    var active: Boolean? = null
)
