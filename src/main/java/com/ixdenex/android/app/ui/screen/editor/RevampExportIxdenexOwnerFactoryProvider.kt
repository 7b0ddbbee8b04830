/*
 * Gives the default ViewModel factory of the owner from ownerProducer; when that owner is null or
 * has no default factory, the fragment's own default factory is used instead.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

internal class RevampExportIxdenexOwnerFactoryProvider(val ownerProducer: () -> Any?, val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() =
        (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
