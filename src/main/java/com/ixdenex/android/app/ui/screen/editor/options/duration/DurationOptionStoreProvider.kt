/*
 * Returns the host activity's ViewModelStore, so view models kept there are shared across that
 * activity's fragments.
 */
package com.ixdenex.android.app.ui.screen.editor.options.duration

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class DurationOptionStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
