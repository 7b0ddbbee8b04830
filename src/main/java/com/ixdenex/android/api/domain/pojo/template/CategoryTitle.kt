/*
 * Holds an id and name pair that Gson reads from matching JSON keys.
 */
package com.ixdenex.android.api.domain.pojo.template

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryTitle (
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String

)
