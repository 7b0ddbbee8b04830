/*
 * Builds a Hilt ViewModel factory from the fragment's activity and a navigation back-stack entry,
 * so view models are created with the entry's arguments and scope. The entry comes from a Lazy and
 * is resolved only when the factory is requested.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import androidx.fragment.app.Fragment
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.KProperty

class NavGraphViewModelFactoryProvider(
    private val fragment: Fragment,
    private val backStackEntry: Lazy<NavBackStackEntry>,
    private val backStackEntryMetadata: KProperty<*>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return HiltViewModelFactory(
            fragment.requireActivity(),
            backStackEntry.getValue(null, backStackEntryMetadata)
        )
    }
}
