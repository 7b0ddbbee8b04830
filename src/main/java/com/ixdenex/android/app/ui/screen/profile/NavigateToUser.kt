/*
 * Opens the following list for the captured user, passing 1 as the second argument to the
 * Directions builder.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.navigation.NavController
import com.ixdenex.android.domain.entity.social.user.User
import app.base.Directions

internal class NavigateToUser(private val user: User) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigate(Directions.toUserFollowingList(user, 1))
    }
}
