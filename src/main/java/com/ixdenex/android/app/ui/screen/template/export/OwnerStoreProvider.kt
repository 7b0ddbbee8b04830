/*
 * Returns the ViewModelStore of the owner held in a Lazy, forcing that owner to resolve if it has
 * not yet.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
