/*
 * Returns the ViewModelStore of the owner held in the Lazy; the owner itself is resolved only on
 * the first access.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreLambda(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
