/*
 * Body of a bug report in which the feedback text and code are required, while up to three file
 * URLs default to null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class BugReportBody(
    @SerializedName("feedback") val feedback: String,
    @SerializedName("feedback_code") val feedbackCode: String,
    @SerializedName("file1_url") val fileUrl1: String? = null,
    @SerializedName("file2_url") val fileUrl2: String? = null,
    @SerializedName("file3_url") val fileUrl3: String? = null
)
