/*
 * A function object that supplies CreationExtras for a lazily resolved ViewModelStoreOwner.
 */
package com.ixdenex.android.app.di.assisted

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class LazyOwnerCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> CreationExtras) {

    /**
     * An explicit producer wins whenever it is given. Otherwise the first call forces the lazy
     * owner, and its default extras are used only if it implements
     * HasDefaultViewModelProviderFactory. Any other owner gets CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }

        val factoryPromise = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras

        return factoryPromise ?: CreationExtras.Empty
    }
}
