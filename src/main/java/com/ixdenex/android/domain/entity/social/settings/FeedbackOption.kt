/*
 * Holds one feedback choice with id, title, hint, required flag.
 */
package com.ixdenex.android.domain.entity.social.settings

data class FeedbackOption(
    val id: String,
    val title: String,
    val hint: String,
    val required: Boolean
)
