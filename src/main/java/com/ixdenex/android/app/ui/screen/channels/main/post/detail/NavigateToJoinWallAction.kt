/*
 * Holds a prepared NavDirections and navigates to it with whichever NavController it is invoked
 * with; the directions are fixed at construction.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.navigation.NavController
import androidx.navigation.NavDirections

internal class NavigateToJoinWallAction(
    private val action: NavDirections
) : (NavController) -> Unit {

    override fun invoke(controller: NavController) {
        controller.navigate(action)
    }

}
