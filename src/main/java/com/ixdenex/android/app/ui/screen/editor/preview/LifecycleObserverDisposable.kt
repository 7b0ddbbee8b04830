/*
 * Lets a Compose DisposableEffect detach a lifecycle observer: returning this object from the
 * effect makes dispose remove that observer from the owner's lifecycle when the effect leaves.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
