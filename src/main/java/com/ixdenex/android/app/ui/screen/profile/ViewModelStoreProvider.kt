/*
 * Returns the view-model store of the owner held in the lazy, resolving that owner on first access
 * if it is not yet resolved.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
