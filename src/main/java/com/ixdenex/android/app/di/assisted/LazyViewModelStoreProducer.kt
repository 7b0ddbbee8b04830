/*
 * A function object that returns the store of a lazily resolved ViewModelStoreOwner. The first
 * invoke forces the Lazy, so owner creation is deferred until a ViewModel is actually requested.
 */
package com.ixdenex.android.app.di.assisted

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class LazyViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelStore) {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
