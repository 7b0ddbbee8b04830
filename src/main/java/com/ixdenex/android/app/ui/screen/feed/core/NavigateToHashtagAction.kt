package com.ixdenex.android.app.ui.screen.feed.core

import analytics.toSource
import androidx.navigation.NavController
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.component.metrics.Source
import app.base.Directions

internal class NavigateToHashtagAction(
    private val action: FeedAction,
    private val fragment: FeedFragment,
) : (NavController) -> Unit {
    /**
     * The action must be FeedAction.HashtagClicked; the request source is always caption, while source
     * follows the current feed type.
     */
    override fun invoke(controller: NavController) {
        controller.navigate(
            Directions.toHashtag(
                (action as FeedAction.HashtagClicked).hashtag,
                requestSource = Source.Hashtag.Caption,
                source = fragment.viewModel.getFeedTypeOrUnknown().toSource(),
            )
        )
    }
}
