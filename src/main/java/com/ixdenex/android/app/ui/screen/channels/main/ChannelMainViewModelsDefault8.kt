/*
 * Returns the ViewModelStore of a lazily resolved owner; the owner is produced on first invoke,
 * not at construction.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ChannelMainViewModelsDefault8(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
