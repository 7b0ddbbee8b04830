/*
 * Toggles a video's privacy in two guarded stages: the executeCoroutine call, then local state, a
 * bus broadcast and a confirmation effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import app.event.ChangePrivacyIxdenexUpdate
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.usecase.social.ixdenex.executeCoroutine
import com.ixdenex.android.mvvm.GlobalEventBus

suspend fun FeedViewModel.changeIxdenexPrivacy(video: FeedVideoUiModel) {
    // The new value is the inverse of the current flag, so a private video becomes public.
    val updatedState = !video.isPrivate
    try {
        // Dismiss is emitted first, so it is sent even when the call below fails.
        emitEffect(ChangePrivacyDismissEffect)
        ixdenexShareIconCache.executeCoroutine(video.videoId, updatedState)
    } catch (e: Throwable) {
        emitEffect(ChangePrivacyFailedEffect(video, e))
        // Returning here means local state and the bus are never updated after the first call
        // failed.
        return
    }
    try {
        // An error here or in posting still yields the same failure effect.
        updatePrivacyState(video.videoId, updatedState)
        GlobalEventBus.post(ChangePrivacyIxdenexUpdate(video.videoId, updatedState))
        emitEffect(ShowChangedPrivacyEffect(video, updatedState))
    } catch (e: Throwable) {
        emitEffect(ChangePrivacyFailedEffect(video, e))
    }
}
