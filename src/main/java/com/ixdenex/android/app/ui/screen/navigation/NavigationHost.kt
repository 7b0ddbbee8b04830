package com.ixdenex.android.app.ui.screen.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * A host holding [NavController].
 */
interface NavigationHost {
    /**
     * canNavigate queries this controller; a null lookup result means the direction cannot be
     * followed.
     */
    fun getNavController(): NavController

    /**
     * Check to see if navigation with the provided direction can be performed.
     * @param navDirections Directions of where to navigate.
     * @return boolean of whether the navigation can be performed.
     */
    fun canNavigate(navDirections: NavDirections): Boolean =
        getNavController().currentDestination?.getAction(navDirections.actionId) != null
}
