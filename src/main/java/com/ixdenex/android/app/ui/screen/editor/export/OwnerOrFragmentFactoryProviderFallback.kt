/*
 * Supplies the ViewModel factory, using the owner's default when available and the fragment's
 * default otherwise.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class OwnerOrFragmentFactoryProviderFallback(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner is resolved lazily, so the first invoke pays for producing it.
        val owner = ownerDelegate.value
        // A plain ViewModelStoreOwner without a default factory uses the fragment's factory
        // instead.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
