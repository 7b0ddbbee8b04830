package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies the [CreationExtras] for a view model: the given producer's extras if any,
 * else the owner's default extras, else empty extras.
 */
class ExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?,
                     private val ownerDelegate: Lazy<*>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extrasInvoke = extrasProducer?.invoke()
        // A null producer, or one that returns null, falls through to the owner's default extras.
        // The lazy owner is read only in that case, never when extras are supplied.
        return if (extrasInvoke != null) extrasInvoke else if (ownerDelegate.value is HasDefaultViewModelProviderFactory) {
            (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
