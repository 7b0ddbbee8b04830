/*
 * Supplies the host activity's default ViewModelProvider.Factory, so view models resolved through
 * it are created by the activity's factory.
 */
package com.ixdenex.android.app.ui.screen.editor.options.duration

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DurationOptionFactoryProvider(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity()
        .defaultViewModelProviderFactory
}
