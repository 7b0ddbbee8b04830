/*
 * Looks up the back-stack entry of graph navGraphId through the fragment's NavController on each
 * call; NavController throws IllegalArgumentException if that graph is not on the back stack.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class NavGraphBackStackEntryProvider(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {

    override fun invoke(): NavBackStackEntry {
        return fragment.findNavController().getBackStackEntry(navGraphId)
    }
}
