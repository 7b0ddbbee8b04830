/*
 * Returns the host activity's default ViewModel factory when invoked; requireActivity throws if
 * the fragment is not attached.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class RevampExportIxdenexActivityFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
