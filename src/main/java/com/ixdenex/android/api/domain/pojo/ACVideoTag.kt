/*
 * Gson model of a video tag whose text and score are both nullable strings.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACVideoTag(
    @SerializedName("text")
    val text: String?,
    @SerializedName("score")
    val score: String?
)
