/*
 * Lambda-style provider that returns the host activity's default ViewModel factory instead of the
 * fragment's own.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
