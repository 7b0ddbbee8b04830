/*
 * Calls the wrapped producer afresh on each invocation and returns the owner it gives.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
