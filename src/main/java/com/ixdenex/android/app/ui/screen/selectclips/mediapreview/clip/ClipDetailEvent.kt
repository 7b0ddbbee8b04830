/*
 * The object cases carry no data, so each has a single shared instance. The data class cases carry
 * values and compare by content, so two events holding equal values are equal. Because the
 * interface is sealed, a when over it can be exhaustive without an else branch.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip

import android.os.Bundle
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.AtomicClip
import sharesheet.ShareSection

/**
 * [ClipDetailEvent] represents a single event of the clip detail screen.
 */
sealed interface ClipDetailEvent {
    object DisplayLoading : ClipDetailEvent

    object DisplayLoadingMore : ClipDetailEvent

    object DisplayNoLomotifs : ClipDetailEvent

    object DisplayEmptyState : ClipDetailEvent

    object DisplayDismiss : ClipDetailEvent

    data class DisplayEditClipDialog(
        val clipId: String,
        val clipTitle: String,
        val tagsList: List<String>
    ) : ClipDetailEvent

    data class DisplayReportingSuccess(
        val reason: String,
        val reasonText: String?
    ) : ClipDetailEvent

    /**
     * Holds the same two reason fields as the success case, plus the Throwable that was raised.
     */
    data class DisplayReportingFailed(
        val reason: String,
        val reasonText: String?,
        val error: Throwable
    ) : ClipDetailEvent

    data class DisplayShareMoreResult(
        val url: String
    ) : ClipDetailEvent

    data class DisplayShareClipResult(
        val clickedItem: ShareSection.ShareAction,
        val url: String
    ) : ClipDetailEvent

    data class DisplayProjectReady(
        val draft: Draft
    ) : ClipDetailEvent

    /**
     * packageId is a plain Int, and the whole uiModel goes with it.
     */
    data class TrackShareClip(
        val packageId: Int,
        val uiModel: ClipDetailUiModel
    ) : ClipDetailEvent

    data class TrackClipDetailPageShot(
        val atomicClip: AtomicClip
    ) : ClipDetailEvent

    /**
     * Bundle does not override equals, so two NavigateToFeed events are equal only when they share
     * one Bundle instance.
     */
    data class NavigateToFeed(val bundle: Bundle) : ClipDetailEvent
}
