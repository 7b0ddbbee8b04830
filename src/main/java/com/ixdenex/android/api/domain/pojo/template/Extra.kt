/*
 * Gson reads a list of fragment entries plus alignment mode and version strings into this object,
 * and each of them may be null.
 */
package com.ixdenex.android.api.domain.pojo.template

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Extra(
    @SerializedName("fragments")
    val fragmentList: List<Fragments>? = null,
    @SerializedName("align_mode")
    val alignMode: String? = null,
    @SerializedName("version")
    val version: String? = null
)
