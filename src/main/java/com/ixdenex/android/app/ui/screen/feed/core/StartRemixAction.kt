/*
 * Starts a remix from a feed video. It refreshes the user's creative cloud state, keeps the clips
 * the current user may remix, and tracks a remix event for each kept clip while converting it. It
 * then asks the view model's prepareRemix to build a draft. The result, or any failure, is
 * reported through viewModel.sendEffect, so callers get the outcome as an effect, not as a return
 * value.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.selectclips.fromFeedClip
import com.ixdenex.android.component.metrics.events.types.ClipEvent
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import app.user.currentUserId

internal class StartRemixAction constructor(
    private val uiModel: FeedVideoUiModel,
    private val viewModel: FeedViewModel
) {
    suspend fun run() {
        // This suspends and finishes before the clip list is built or the draft is created.
        ucc().refreshUserCreativeCloud(EditorFlowType.TO_EDITOR)
        // A null user id means no private clip passes the filter below, because no owner id equals
        // null unless the clip's ownerId is null too.
        val loggedInUserId = getCurrentUser()?.id
        val medias = uiModel.clips
            // Private clips can only be remixed by their owner
            .filterNot { it.isPrivate && it.ownerId != loggedInUserId }
            .map {
                // The event is tracked inside map, so it fires once for each kept clip, before the
                // draft is attempted, even if createDraft later fails.
                Analytics.getEventTrackers().track(
                    ClipEvent.Remix(
                        clipId = it.id,
                        clipsTagsText = it.slugs,
                        clipOwnerId = it.ownerId,
                        userId = currentUserId()
                    )
                )
                // The converted clip is what map collects into medias, in the same order as
                // uiModel.clips.
                it.fromFeedClip()
            }
        // Empty when the video has no music; createDraft then builds the draft without audio.
        val audioSource = uiModel.music?.id.orEmpty()
        // Every Throwable from createDraft is caught here and turned into a StartRemixError
        // effect, so run itself does not throw from this step.
        try {
            val creation = viewModel.prepareRemix.createDraft(medias, audioSource)
            viewModel.sendEffect(StartRemixReady(creation))
        } catch (err: Throwable) {
            viewModel.sendEffect(StartRemixError(err))
        }
    }
}
