/*
 * Supplies CreationExtras for building a view model. A given producer wins; otherwise the lazily
 * resolved owner's default extras are used, or empty extras if the owner lacks a default factory.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The early return inside apply means the owner is resolved only when no producer was
        // given.
        extrasProducer?.invoke()?.apply { return this }
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
