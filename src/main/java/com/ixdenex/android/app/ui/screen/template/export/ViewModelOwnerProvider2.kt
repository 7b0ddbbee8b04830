/*
 * Calls the wrapped producer on each invocation; no result is stored between calls.
 */
package com.ixdenex.android.app.ui.screen.template.export

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
