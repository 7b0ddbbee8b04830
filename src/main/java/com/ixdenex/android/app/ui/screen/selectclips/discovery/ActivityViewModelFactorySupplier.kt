/*
 * Hands back the activity's default ViewModelProvider.Factory, looked up anew through
 * requireActivity on every call, which requires an attached fragment.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactorySupplier(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
