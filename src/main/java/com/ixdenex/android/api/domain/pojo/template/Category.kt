/*
 * One category on a template record, and either field may be null.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("id")
    val id: String? = null
)
