/*
 * Returns the view model store of the lazily resolved owner, so the models live as long as that
 * owner's store does.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
