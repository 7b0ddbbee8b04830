/*
 * Returns the ViewModelStore of a back-stack entry held in a Lazy, so view models share the
 * entry's lifetime rather than the fragment's.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry
import kotlin.reflect.KProperty

class NavGraphViewModelStoreProvider(
    private val backStackEntry: Lazy<NavBackStackEntry>,
    private val backStackEntryMetadata: KProperty<*>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return backStackEntry.getValue(null, backStackEntryMetadata).viewModelStore
    }
}
