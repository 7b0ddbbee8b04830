/*
 * Wraps one feedback text and is Serializable, so it can pass through Java serialization.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ACFeedback(
    @SerializedName("feedback")
    val feedback: String? = null
) : Serializable
