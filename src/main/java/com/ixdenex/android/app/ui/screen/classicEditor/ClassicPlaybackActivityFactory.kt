package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the host activity's default ViewModel factory for the fragment's activity-scoped view models
internal class ClassicPlaybackActivityFactory(private val fragment:Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Call only while the fragment is attached, since requireActivity throws an
     * IllegalStateException otherwise.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
