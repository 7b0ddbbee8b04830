/*
 * Carries one optional minimum SDK version, which Gson reads from sdk_version_min.
 */
package com.ixdenex.android.api.domain.pojo.template

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Limit(
    @SerializedName("sdk_version_min")
    val sdkVersionMin: Int? = null
)
