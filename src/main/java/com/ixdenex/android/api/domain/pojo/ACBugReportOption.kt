package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.domain.entity.social.settings.BugReportOption

/**
 * API model representing a [BugReportOption].
 *
 * @param feedbackCode the feedback code of the option.
 * @param isMandatory whether the option is mandatory.
 * @param title the title of the option.
 * @param placeholderText the placeholder text of the option.
 */
data class ACBugReportOption(@SerializedName("feedback_code") val feedbackCode: String? = null,
                             @SerializedName("is_mandatory") val isMandatory: Boolean?,
                             @SerializedName("title") val title: String? = null,
                             @SerializedName("placeholder_text") val placeholderText: String? = null)

/**
 * A missing isMandatory counts as mandatory (true). Missing strings become empty, so the domain
 * option never holds nulls.
 */
fun ACBugReportOption.convert(): BugReportOption = BugReportOption(feedbackCode ?: "", isMandatory ?: true, title
        ?: "", placeholderText ?: "")
