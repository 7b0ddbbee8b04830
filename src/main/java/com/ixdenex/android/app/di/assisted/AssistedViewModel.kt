package com.ixdenex.android.app.di.assisted

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * A fragment-scoped view model built by an assisted factory: [create] gets the SavedStateHandle of
 * the view model (seeded from the fragment's arguments) and returns the instance.
 */
inline fun <reified VM : ViewModel> Fragment.assistedViewModel(
    noinline create: (SavedStateHandle) -> VM
): Lazy<VM> = viewModels {
    object : AbstractSavedStateViewModelFactory(this, arguments) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T = create(handle) as T
    }
}
