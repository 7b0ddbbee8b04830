/*
 * Navigates to the verify-email destination, passing true to the Directions builder.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.navigation.NavController
import app.base.Directions

internal object NavigateToVerifyEmail : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigate(Directions.toVerifyEmail(true))
    }
}
