/*
 * Wraps one nullable URL, which Gson reads from the url key.
 */
package com.ixdenex.android.api.domain.pojo.template

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OriginalVideoInfo(
    @SerializedName("url")
    val url: String? = null
)
