/*
 * Declares seven clip kinds, from category clips to INVALID.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

enum class ClipType {
    CATEGORY_CLIPS,
    TRENDING_CLIPS,
    FAVORITE_CLIPS,
    SEARCH_CLIPS,
    SEARCH_CLIPS_HISTORY,
    EXTERNAL,
    INVALID
}
