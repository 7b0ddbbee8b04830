/*
 * Delegates each call straight to the wrapped producer, so every invoke may yield a fresh owner.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class OwnerProducerProviderCopy(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
