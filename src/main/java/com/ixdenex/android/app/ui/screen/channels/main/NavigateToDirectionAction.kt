/*
 * Holds fixed navigation directions and navigates to them on whatever NavController it is given.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.navigation.NavController
import androidx.navigation.NavDirections

internal class NavigateToDirectionAction(private val action: NavDirections) : (NavController) -> Unit {
    override fun invoke(controller: NavController) {
        controller.navigate(action)
    }
}
