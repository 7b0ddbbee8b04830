/*
 * Opens the following list for the captured user with the Directions builder's one-argument form,
 * unlike NavigateToUser, which also passes 1.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.navigation.NavController
import com.ixdenex.android.domain.entity.social.user.User
import app.base.Directions

internal class NavigateToUserList(private val user: User) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigate(Directions.toUserFollowingList(user))
    }
}
