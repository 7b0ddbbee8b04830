/*
 * Picks the ViewModel factory for the owner's ViewModels, falling back to the fragment's default
 * factory.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelFactoryProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is produced on every call and is not cached.
        val owner = ownerProducer()
        // An owner that is only a ViewModelStoreOwner, without HasDefaultViewModelProviderFactory,
        // gets the fragment's factory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
