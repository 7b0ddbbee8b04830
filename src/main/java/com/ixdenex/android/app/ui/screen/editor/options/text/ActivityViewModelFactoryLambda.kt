/*
 * Returns the ViewModel factory of the activity hosting the given fragment, so view models get
 * created at activity scope.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

internal class ActivityViewModelFactoryLambda(
        private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws if the fragment is not attached, so only invoke this while it is
     * attached.
     */
    override fun invoke(): ViewModelProvider.Factory = this.fragment.requireActivity().defaultViewModelProviderFactory
}
