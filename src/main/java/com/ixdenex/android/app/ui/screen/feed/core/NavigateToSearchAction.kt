/*
 * Opens the clip detail screen for the clip in an active-clip click action.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import app.base.Directions

internal class NavigateToSearchAction(private val action: FeedAction) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        // Throws if the action is not ActiveClipClicked or if its clip id is null.
        controller.navigate(Directions.toClipDetail(clipId = (action as FeedAction.ActiveClipClicked).clipId!!))
    }
}
