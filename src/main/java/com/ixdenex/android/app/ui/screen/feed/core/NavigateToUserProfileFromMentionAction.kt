/*
 * Opens the user profile screen for a clicked mention, using the mention text as the username and
 * the current feed type as the source.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.util.toSource

/**
 * Uses the same destination and argument keys as the owner-profile navigation; only the origin of
 * the username differs, and a non-MentionClicked action fails the cast.
 */
internal class NavigateToUserProfileFromMentionAction(
    private val action: FeedAction,
    private val fragment: FeedFragment,
) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(
            R.id.action_global_user_profile,
            RequestArgs.Builder()
                .putExtra("username", (action as FeedAction.MentionClicked).mention)
                .putExtra("source", fragment.viewModel.getFeedTypeOrUnknown().toSource())
                .build()
                .toBundle()
        )
    }
}
