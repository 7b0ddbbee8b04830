/*
 * Wraps a single nullable caption that Gson reads and writes under the caption key.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUserCaption(
    @field:SerializedName("caption")
    var caption: String? = null
)
