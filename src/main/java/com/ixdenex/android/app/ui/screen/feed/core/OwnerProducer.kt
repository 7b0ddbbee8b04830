/*
 * Turns an untyped producer into a ViewModelStoreOwner producer by casting its result.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
