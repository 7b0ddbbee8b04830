/*
 * Asks the given controller to navigate up from its current destination.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.navigation.NavController

internal object NavigateUp : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigateUp()
    }
}
