/*
 * Returns the ViewModelStore of the owner from ownerProducer; the hard cast throws if that owner
 * is null or not a ViewModelStoreOwner.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class RevampExportIxdenexOwnerStoreProvider(val ownerProducer: () -> Any?): () -> ViewModelStore {
    override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
