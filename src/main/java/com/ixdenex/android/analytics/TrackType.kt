package com.ixdenex.android.analytics

/**
 * Enum class for classifying tracking type. [EVENT] is a classifier for
 * tracking user events, [STATE] is a classifier for tracking state of
 * the app, and [ATTRIBUTE] is a user attribute classifier.
 */
enum class TrackType {
    /**
     * Declaration order fixes each constant's ordinal(), so add new types at the end if ordinals
     * are ever stored.
     */
    EVENT,
    STATE,
    ATTRIBUTE
}
