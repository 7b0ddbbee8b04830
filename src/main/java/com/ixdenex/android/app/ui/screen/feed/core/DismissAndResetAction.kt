/*
 * Closes the feedback dialog if one is open, clears the super-like sheet flag and resumes
 * playback.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class DismissAndResetAction(private val fragment: FeedFragment) : () -> Unit {
    override fun invoke() {
        fragment.feedbackDialog?.dismiss()
        fragment.superLikeSheetShown = false
        fragment.resumePlayback()
    }
}
