/*
 * Wraps an owner-producing lambda as a Function0, calling it again on every invoke.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import androidx.lifecycle.ViewModelStoreOwner

class ChannelMainViewModelsDefault7(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
