/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces the owner to
 * initialize.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class OwnerStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
