/*
 * Wraps another owner producer and calls it on every invocation, so nothing is cached here.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerLambda(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
