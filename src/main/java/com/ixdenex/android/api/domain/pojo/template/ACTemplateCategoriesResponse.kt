/*
 * Gson fills the list from the response's "results" array.
 */
package com.ixdenex.android.api.domain.pojo.template

import com.google.gson.annotations.SerializedName

data class ACTemplateCategoriesResponse(
    @SerializedName("results")
    val result: List<CategoryTitle>
)
