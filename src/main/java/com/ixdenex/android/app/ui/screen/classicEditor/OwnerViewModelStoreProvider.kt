/*
 * Looks up the ViewModelStore through the producer on every invocation, so the owner is resolved
 * lazily.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
