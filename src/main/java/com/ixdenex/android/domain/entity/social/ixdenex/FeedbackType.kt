/*
 * Classifies feedback as general, crash, bug report or suggestion.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

public enum class FeedbackType {
    GENERAL_FEEDBACK,

    // Issues with crashes
    CRASH_FEEDBACK,

    BUG_REPORT,

    SUGGESTION
}
