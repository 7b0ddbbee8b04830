/*
 * A closed set of navigation outcomes: the plain exits are singletons, and the other cases carry
 * feed paging, media to play, report or feedback results, or a share link.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import com.ixdenex.android.domain.entity.media.Media
import sharesheet.ShareSection

sealed class NavigationHost {
    object Back : NavigationHost()
    object Cancel : NavigationHost()
    object Close : NavigationHost()
    object Dismiss : NavigationHost()

    /**
     * Both fields are nullable, so a feed can be requested without an id or a next page.
     */
    data class NavigateToFeed(val ixdenexId: String?, val nextPageUrl: String?) : NavigationHost()

    data class PlayMusic(val media: Media) : NavigationHost()

    data class Reported(val type: String) : NavigationHost()
    data class FeedbackFailed(val reason: String) : NavigationHost()
    data class FailedToReport(val type: String, val reasonText: String?) : NavigationHost()
    data class FeedbackSent(val reason: String) : NavigationHost()

    data class SharableLink(
        val clickedItem: ShareSection.ShareAction,
        val url: String
    ) : NavigationHost()
}
