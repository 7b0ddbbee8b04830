/*
 * A stateless action that calls navigateUp on whatever NavController it is given.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController

internal object NavigateUpLambda : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigateUp()
    }
}
