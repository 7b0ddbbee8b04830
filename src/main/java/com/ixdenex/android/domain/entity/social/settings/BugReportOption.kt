package com.ixdenex.android.domain.entity.social.settings

/**
 * Data class, so equality and hashCode cover all four fields, title and placeholder included.
 */
data class BugReportOption(
    /**
     * feedbackCode is the string used to identify this BugReportOption.
     */
    val feedbackCode: String,

    /**
     * isMandatory indicates that this feedback option is mandatory for the user to fill.
     */
    val isMandatory: Boolean,

    /**
     * title is the string to display to users
     */
    val title: String,

    /**
     * placeholder is the text string displayed to the user as a placeholder
     */
    val placeholder: String
)
