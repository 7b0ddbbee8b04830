package com.ixdenex.android.api.domain.pojo.video

import java.io.Serializable

import me.c_2

/**
 * createdByIxdenex has no default, so every construction must supply it.
 */
data class Flag(
    @c_2("created_by_ixdenex")
    val createdByIxdenex: Boolean
) : Serializable
