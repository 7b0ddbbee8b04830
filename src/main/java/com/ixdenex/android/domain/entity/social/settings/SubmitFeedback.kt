/*
 * Pairs the feedback text with the chosen feedback option's code.
 */
package com.ixdenex.android.domain.entity.social.settings

data class SubmitFeedback(
    val feedback: String,
    val feedbackOptionCode: String
)
