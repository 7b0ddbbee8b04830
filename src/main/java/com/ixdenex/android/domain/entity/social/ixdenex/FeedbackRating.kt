/*
 * Three-level rating enum, ordered from negative through neutral to positive.
 */
package com.ixdenex.android.domain.entity.social.ixdenex

public enum class FeedbackRating {
    NEGATIVE, NEUTRAL, POSITIVE
}
