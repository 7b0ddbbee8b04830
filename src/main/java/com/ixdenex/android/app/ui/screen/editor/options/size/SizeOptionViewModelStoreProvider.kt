/*
 * Produces the host activity's view model store, so fragments of one activity share a single view
 * model instance.
 */
package com.ixdenex.android.app.ui.screen.editor.options.size

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SizeOptionViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
