/*
 * Navigates to the destination from Directions.toVerifyEmail(). Being a (NavController) -> Unit,
 * the object itself can be passed as a navigation callback.
 */
package com.ixdenex.android.app.data.editor

import androidx.navigation.NavController
import app.base.Directions

object EditorFlowNavigateToSettings : (NavController) -> Unit {

    fun navigateToEditorSettings(navController: NavController) {
        navController.navigate(
            directions = Directions.toVerifyEmail()
        )
    }

    override fun invoke(navController: NavController) {
        navigateToEditorSettings(navController)
    }
}
