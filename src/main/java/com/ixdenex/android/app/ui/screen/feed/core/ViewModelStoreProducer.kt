/*
 * Supplies the ViewModelStore of the lazily resolved owner, which is resolved on the first call.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
