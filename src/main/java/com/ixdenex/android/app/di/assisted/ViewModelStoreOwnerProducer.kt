/*
 * A function object that wraps an owner lambda. It calls the lambda again on every invoke and
 * caches nothing.
 */
package com.ixdenex.android.app.di.assisted

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : (() -> ViewModelStoreOwner) {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
