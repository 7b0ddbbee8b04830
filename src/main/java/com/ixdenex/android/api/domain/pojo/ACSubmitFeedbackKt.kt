/*
 * Maps the domain SubmitFeedback onto the Gson ACSubmitFeedback body, copying both fields
 * unchanged.
 */
@file:JvmName("ACSubmitFeedbackKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.social.settings.SubmitFeedback

fun SubmitFeedback.convert(): ACSubmitFeedback = ACSubmitFeedback(
    feedback = feedback,
    feedbackOptionCode = feedbackOptionCode
)
