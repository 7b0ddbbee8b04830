/*
 * Supplies the CreationExtras for building a view model, trying the caller's extras first, then
 * the owner's defaults, and finally an empty set.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> Any?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The cast applies to the producer's result, so a non-null value of another type throws.
        // The owner is read only when no extras came back.
        return extrasProducer?.invoke() as CreationExtras?
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
