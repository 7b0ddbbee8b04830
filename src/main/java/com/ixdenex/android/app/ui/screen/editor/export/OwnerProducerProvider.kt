/*
 * Forwards to the wrapped owner producer, calling it again on each invoke without caching.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class OwnerProducerProvider(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
