package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * Category of ixdenex
 * @param name: name of the category
 * @param slug: slug of the category
 */
data class ACIxdenexCategory(
    @c_2("slug")
    var slug: String? = null,

    @c_2("name")
    var name: String? = null,

    @c_2("order")
    var order: Int? = -1,

    @c_2("image")
    var image: String? = null
)
