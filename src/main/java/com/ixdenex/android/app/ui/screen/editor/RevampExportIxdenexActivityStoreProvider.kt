/*
 * Returns the host activity's ViewModelStore when invoked, so view models kept there outlive the
 * fragment.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class RevampExportIxdenexActivityStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
