/*
 * A function object that returns the host activity's ViewModelStore, so the fragment shares the
 * activity's ViewModels. requireActivity throws if the fragment is not attached when it is
 * invoked.
 */
package com.ixdenex.android.app.di.assisted

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
