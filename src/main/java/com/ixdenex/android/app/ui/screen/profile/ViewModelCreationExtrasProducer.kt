/*
 * Chooses the CreationExtras used to build a view model. Extras from the optional producer win,
 * then the owner's default extras, then an empty set. The owner lazy is only read when the
 * producer is absent or returns null.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val factoryPromise = extrasProducer
        if (factoryPromise != null) {
            val extras = factoryPromise.invoke()
            if (extras != null) return extras
        }
        // Example: a fragment owner yields its default extras here, while a plain
        // ViewModelStoreOwner gets CreationExtras.Empty.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
