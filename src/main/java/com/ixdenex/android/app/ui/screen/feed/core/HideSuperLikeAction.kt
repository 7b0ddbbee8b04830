/*
 * Clears the fragment's super-like sheet flag and touches neither playback nor dialogs.
 */
package com.ixdenex.android.app.ui.screen.feed.core

internal class HideSuperLikeAction(private val fragment: FeedFragment) : () -> Unit {
    override fun invoke() {
        fragment.superLikeSheetShown = false
    }
}
