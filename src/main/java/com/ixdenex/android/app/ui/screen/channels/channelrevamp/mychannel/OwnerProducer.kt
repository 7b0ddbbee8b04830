/*
 * Casts each result of an untyped owner source to ViewModelStoreOwner; null or any other type
 * throws ClassCastException.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
