/*
 * Sealed set of one-off commands from the carousel logic to its screen. Commands without data are
 * singleton objects and the others carry what the screen needs, so a when over this type can be
 * exhaustive without an else.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import com.ixdenex.android.domain.entity.editor.Draft
import sharesheet.ShareSection

/**
 * What the carousel screen is told to do next; each *Action class in this package builds one.
 */
sealed class CarouselAction {
    object Dismiss : CarouselAction()
    object NavigateBack : CarouselAction()
    object DraftCreationStarted : CarouselAction()
    data class DraftCreated(val draft: Draft) : CarouselAction()
    data class SetFavorite(val toFavorite: Boolean) : CarouselAction()
    data class ReportClip(val reason: String, val reasonText: String) : CarouselAction()
    /**
     * Carries the same reason pair as ReportClip plus the error that was thrown.
     */
    data class ReportFailed(val reason: String, val reasonText: String, val error: Throwable) : CarouselAction()
    data class ShareClip(val url: String) : CarouselAction()
    data class ShareClipTo(val clickedItem: ShareSection.ShareAction, val url: String) : CarouselAction()
    object LimitReached : CarouselAction()
    object VideoNotAllowed : CarouselAction()
    object ClipUpdated : CarouselAction()
    object ClipPrivacyUpdated : CarouselAction()
}
