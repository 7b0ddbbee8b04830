/*
 * Gson request body pairing feedback text with its option code under feedback_code.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACSubmitFeedback(
    @SerializedName("feedback")
    val feedback: String,
    @SerializedName("feedback_code")
    val feedbackOptionCode: String)
