/*
 * Pairs each discovery category kind with the raw type string compared against category.type for
 * labels.
 */
package com.ixdenex.android.app.ui.screen.discovery

enum class DiscoveryCategoryType(val type: String) {
    CATEGORY_HASHTAG("hashtag"),
    CATEGORY_MUSIC("music"),
    CATEGORY_CLIPS("clip"),
    CATEGORY_USERS("user"),
    CATEGORY_MIXED("mixed"),
    CATEGORY_BANNER("banner"),
    CATEGORY_CAROUSEL("carousel")
}
