/*
 * Holds a username and, when given a NavController, navigates to the profile destination that
 * Directions.toUserProfile builds for that user.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController
import app.base.Directions

internal class NavigateToUserLambda(private val username: String) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigate(
            Directions.toUserProfile(username = username)
        )
    }
}
