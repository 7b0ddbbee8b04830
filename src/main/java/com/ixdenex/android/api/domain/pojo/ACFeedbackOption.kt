/*
 * Reads one feedback option from JSON and maps it to the FeedbackOption domain type.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption

data class ACFeedbackOption(
    @SerializedName("feedback_code")
    val code: String?,

    @SerializedName("is_mandatory")
    val isMandatory: Boolean?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("placeholder_text")
    val placeholderText: String?
)

/**
 * Null strings become empty through orEmpty. A missing is_mandatory counts as required, so an
 * option whose flag is absent is treated as mandatory.
 */
fun ACFeedbackOption.convert(): FeedbackOption =
    FeedbackOption(
        id = code.orEmpty(),
        title = title.orEmpty(),
        hint = placeholderText.orEmpty(),
        required = isMandatory ?: true
    )
