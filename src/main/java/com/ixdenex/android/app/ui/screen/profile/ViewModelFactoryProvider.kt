/*
 * Picks the factory used to build a view model. The owner's default factory is used when the owner
 * offers one; otherwise the fragment's default factory is used. The owner lazy is read only when
 * this is invoked.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // Reached when the owner is a plain ViewModelStoreOwner without a default factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
