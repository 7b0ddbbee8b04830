/*
 * Returns the view model store of the lazily resolved owner, initializing that owner on the first
 * call.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
