/*
 * Wraps one page of templates, with next and previous holding the neighbouring page links or null.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.google.gson.annotations.SerializedName

data class ACTemplateListResponse(
    @SerializedName("results")
    val results: List<ACTemplateList>? = null,
    @SerializedName("next")
    val next: String? = null,
    @SerializedName("previous")
    val previous: String? = null
)
