/*
 * Picks the profile's activity destination based on the fragment's notification flag:
 * notifications when enabled, the activity screen otherwise.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.navigation.NavController
import com.ixdenex.android.R

internal class NavigateToActivity(private val fragment: UserProfileFragment) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        // The flag is read at invocation time, not at construction, so later changes to it take
        // effect.
        if (fragment.notificationUIFlag.isEnabled) {
            navController.navigate(R.id.nav_user_notifications)
        } else {
            navController.navigate(R.id.nav_user_activity)
        }
    }
}
