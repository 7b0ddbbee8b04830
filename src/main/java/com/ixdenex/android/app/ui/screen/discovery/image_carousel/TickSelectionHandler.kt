/*
 * Handles a tap on a carousel item's tick. Selecting an item runs a resolution check and a clip
 * limit test against the current selection, then updates the model and tracks a select event.
 * Deselecting only updates the model. Either rejection sends a view action and returns early.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import analytics.Analytics
import analytics.toSource
import app.user.currentUserId
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.editor.ClipLimiter
import com.ixdenex.android.domain.entity.editor.ClipLimiterResult
import com.ixdenex.android.domain.entity.editor.MediaSelection
import com.ixdenex.android.domain.entity.media.MediaType
import resolution.ResolutionChecker

suspend fun handleTickSelection(data: CarouselMedia, model: ClipCarouselViewModel, position: Int) {
    // An unselected item is about to be selected; an already selected item goes to the else branch
    // and is deselected without any checks.
    if (!data.isSelected) {
        val size = model.selectedMedia.size
        val list = model.selectedMedia
        val hasVideo = list.any { it.type == MediaType.VIDEO }
        val selection = MediaSelection(size, hasVideo)
        // The resolution check runs before the limit test, so an unsupported video sends
        // VideoNotAllowed even when the limit is also reached.
        if (data.media.type == MediaType.VIDEO && ResolutionChecker.isUnsupportedResolution(data.media)) {
            model.sendViewAction(TickSelectionVideoNotAllowedAction)
            return
        }
        // The selection summary carries the current selected count and whether any selected media
        // is already a video.
        val result = ClipLimiter.testMediaLimit(selection, data.media)
        if (result.isFailed) {
            // The limit of each failure is read but not used here.
            if (result is ClipLimiterResult.AppendVideoAfterLimitFailure) {
                result.limit
            } else if (result is ClipLimiterResult.WithVideoLimitFailure) {
                result.limit
            } else if (result is ClipLimiterResult.WithoutVideoLimitFailure) {
                result.limit
            } else if (result is ClipLimiterResult.Pass) {
                // A Pass result that still reports isFailed throws here instead of sending the
                // limit action.
                throw IllegalArgumentException("Should not return Success on limit reached")
            }
            model.sendViewAction(TickSelectionLimitReachedAction)
            return
        }
        // The selection is updated only after both checks pass, and before the analytics event is
        // tracked.
        model.emitSelectionUpdate(data, true)
        val media = data.media
        val i = position
        Analytics.getEventTrackers().track(
            ClipEvent.Select(
                categoryTag = model.videoTags,
                clipId = media.id,
                clipsTagsText = media.slugs,
                ownerId = media.userId,
                rank = i,
                source = model.source.toSource(model.clipType),
                userId = currentUserId(),
                videoId = model.videoId))
    } else {
        model.emitSelectionUpdate(data, false)
    }
}
