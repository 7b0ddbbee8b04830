/*
 * Holds one crash feedback choice: id, description, required flag.
 */
package com.ixdenex.android.domain.entity.social.settings

data class CrashFeedbackOption(
    val id: String,
    val description: String,
    val required: Boolean
)
