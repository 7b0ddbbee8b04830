/*
 * Holds the bottom navigation host's single Boolean argument and rebuilds it from a Bundle.
 */
package com.ixdenex.android.app.ui.screen.navigation

import android.os.Bundle
import androidx.navigation.NavArgs

data class BottomNavHostFragmentArgs(
    val newFeedRevampUI: Boolean = false
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BottomNavHostFragmentArgs {
            bundle.classLoader = BottomNavHostFragmentArgs::class.java.classLoader
            val __newFeedRevampUI : Boolean
            // A missing key falls back to false, the same as the constructor default, so an empty
            // Bundle gives the same args as BottomNavHostFragmentArgs().
            if (bundle.containsKey("newFeedRevampUI")) {
                __newFeedRevampUI = bundle.getBoolean("newFeedRevampUI")
            } else {
                __newFeedRevampUI = false
            }
            return BottomNavHostFragmentArgs(__newFeedRevampUI)
        }
    }
}
