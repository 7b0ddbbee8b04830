/*
 * Gson model for one tag, holding only its slug.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACIxdenexTagSet(
    @SerializedName("slug")
    val slug: String? = null
)
