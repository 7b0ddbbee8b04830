/*
 * Produces the factory for the size fragment's view models, scoped to the host activity rather
 * than the fragment.
 */
package com.ixdenex.android.app.ui.screen.editor.options.size

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SizeOptionViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
