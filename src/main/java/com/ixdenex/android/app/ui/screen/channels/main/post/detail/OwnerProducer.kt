/*
 * Wraps a no-argument function and casts its result to ViewModelStoreOwner; any other result
 * throws ClassCastException.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: Function0<*>)
    : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
