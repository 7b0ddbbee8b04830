/*
 * Holds a hashtag's staggered-grid items together with the link for loading more.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.app.model.pojo.StaggeredGridIxdenex

data class HashtagLomotifsUiModel(val hashtag: String,
                                  val lomotifs: List<StaggeredGridIxdenex>,
                                  val nextUrl: String?) {
    /**
     * A null or empty nextUrl both yield false.
     */
    fun hasNextUrl() = !nextUrl.isNullOrEmpty()
}
