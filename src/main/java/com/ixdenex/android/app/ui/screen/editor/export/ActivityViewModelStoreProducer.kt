/*
 * Returns the hosting activity's ViewModelStore, so view models resolved through it live at
 * activity scope.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
