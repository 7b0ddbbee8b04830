/*
 * Returns the host activity's ViewModelStore, so a fragment can share ViewModels scoped to its
 * activity.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
