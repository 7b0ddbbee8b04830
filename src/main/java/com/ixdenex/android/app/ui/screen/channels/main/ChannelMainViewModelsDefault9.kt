/*
 * Chooses the CreationExtras for creating a view model: the given producer's extras first, else
 * the owner's default extras when it offers a default factory, else CreationExtras.Empty.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ChannelMainViewModelsDefault9(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        val extrasProducer = this.extrasProducer
        // A null producer and a producer returning null both fall through to the owner, and only
        // then is the Lazy owner forced.
        val factoryPromise = extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else null
        }

        return factoryPromise ?: CreationExtras.Empty
    }
}
