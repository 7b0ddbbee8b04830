/*
 * Hands out the hosting activity's ViewModelStore, so view models kept there outlive the fragment.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
