/*
 * Hands out the hosting activity's default view model factory each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducerAlt(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    /**
     * Call only while attached, because requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
