/*
 * Navigates through the global edit-details action and hands the feed video over in the argument
 * bundle.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.navigation.NavController
import app.common.args.RequestArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class NavigateToEditDetailsAction(private val video: FeedVideoUiModel) : ((NavController) -> Unit) {
    override fun invoke(navController: NavController) {
        navigateToEditDetails(navController)
    }

    fun navigateToEditDetails(navController: NavController) {
        val args = RequestArgs.Builder()
            .putExtra("video", video)
            .build()
        navController.navigate(
            R.id.action_global_edit_ixdenex_details,
            args.toBundle(),
        )
    }
}
