/*
 * Opens the user profile screen for the owner of the clicked feed item, passing the username and a
 * source derived from the current feed type.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.util.toSource

/**
 * Invoke casts the action to UserClicked, so any other FeedAction subtype throws
 * ClassCastException when navigation runs.
 */
internal class NavigateToUserProfileAction(
    private val action: FeedAction,
    private val fragment: FeedFragment,
) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(
            R.id.action_global_user_profile,
            RequestArgs.Builder()
                .putExtra("username", (action as FeedAction.UserClicked).data.owner.name)
                .putExtra("source", fragment.viewModel.getFeedTypeOrUnknown().toSource())
                .build()
                .toBundle()
        )
    }
}
