/*
 * Defines the closed set of one-off events the image carousel screen can emit. Because the
 * interface is sealed, a `when` over these events can be exhaustive without an else branch. Events
 * with no payload are singleton objects, and events that carry a result, such as a draft, a share
 * URL or a report outcome, are data classes.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import sharesheet.ShareSection

sealed interface CarouselEvent {
    object DisplayDismissed: CarouselEvent
    object DisplayCancelled: CarouselEvent
    object DisplayEmpty: CarouselEvent
    object DisplayRetry: CarouselEvent
    data class DisplayProjectReady(val draft: Draft): CarouselEvent
    object DisplayLoading: CarouselEvent
    data class DisplayActiveFavoriteStateUpdateEvent(val isFavorited: Boolean): CarouselEvent
    data class DisplayShareMoreResult(val url: String): CarouselEvent
    /**
     * Pairs the share action that was picked with the URL produced for it.
     */
    data class DisplayShareClipResult(val clickedItem: ShareSection.ShareAction, val url: String): CarouselEvent
    data class DisplayReportingSuccess(val reason: String, val reasonText: String?): CarouselEvent
    /**
     * Carries the same reason and reasonText as the success case, plus the Throwable that caused
     * the failure.
     */
    data class DisplayReportingFailed(val reason: String, val reasonText: String?, val error: Throwable): CarouselEvent
    object DisplayBack: CarouselEvent
    /**
     * Keeps two separate lists of Media: one to select and one to unselect.
     */
    data class NavigateBackToClipDiscoveryEvent(
        val toSelectClips: List<Media>,
        val toUnselectClips: List<Media>
    ): CarouselEvent
    object DisplayRefresh: CarouselEvent
    /** The clip's name and tags were saved. */
    object ClipDetailsUpdated: CarouselEvent
    /** The clip's privacy was saved. */
    object ClipPrivacyUpdated: CarouselEvent
}
