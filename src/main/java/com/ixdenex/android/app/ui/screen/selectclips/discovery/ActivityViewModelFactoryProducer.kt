/*
 * Returns the host activity's default ViewModelProvider.Factory, so ViewModels requested from the
 * fragment are created by the activity's factory.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
