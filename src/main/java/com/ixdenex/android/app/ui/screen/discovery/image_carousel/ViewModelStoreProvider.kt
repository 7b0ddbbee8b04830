/*
 * Each provide call runs the producer again and returns the ViewModelStore of the owner it gives
 * back.
 */
package com.ixdenex.android.app.ui.screen.discovery.image_carousel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) {
    fun provide(): ViewModelStore = ownerProducer().viewModelStore
}
