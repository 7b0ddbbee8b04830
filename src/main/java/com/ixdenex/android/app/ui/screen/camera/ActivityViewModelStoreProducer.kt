/*
 * Yields the hosting activity's view model store, so view models get activity scope.
 */
package com.ixdenex.android.app.ui.screen.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
