/*
 * Hands out the owner's ViewModelStore, resolving the lazy owner once and reusing it afterward.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class OwnerStoreProviderCopy(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
