/*
 * Navigates the given controller along the global action to the settings destination.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.navigation.NavController
import com.ixdenex.android.R

internal object NavigateToSettings : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigate(R.id.action_global_settings)
    }
}
