/*
 * Returns the viewModelStore of the lazily resolved owner, whose value must be a
 * ViewModelStoreOwner or the cast throws.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProducer(private val ownerDelegate: Lazy<*>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return (ownerDelegate.value as ViewModelStoreOwner).viewModelStore
    }
}
