/*
 * Returns the hosting activity's default ViewModel factory, looked up again on each call.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class ActivityViewModelFactoryProvider(
    private val thisViewModels: Fragment
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException when the fragment is not attached to an activity.
        return thisViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
