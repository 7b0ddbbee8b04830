/*
 * When a super-like dialog is dismissed, clears the sheet flag and resumes feed playback; the
 * dialog itself is not used.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import android.app.Dialog

internal class SuperLikeDismissedAction(private val fragment: FeedFragment) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        fragment.superLikeSheetShown = false
        fragment.resumePlayback()
    }
}
