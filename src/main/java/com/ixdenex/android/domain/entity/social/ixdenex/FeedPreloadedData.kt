package com.ixdenex.android.domain.entity.social.ixdenex

/**
 * Pairs a preloaded IxdenexInfo list with an optional, nullable page URL override.
 */
data class FeedPreloadedData(
    val preloadedList: List<IxdenexInfo>,
    val overridePageUrl: String?
)
