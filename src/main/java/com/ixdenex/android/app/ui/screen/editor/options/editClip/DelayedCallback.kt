/*
 * Runs a Runnable on the main looper 100 ms after posting, and can restart that delay or stop it
 * for good.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.os.Handler
import android.os.Looper

internal class DelayedCallback(
    private val runnable: Runnable
) {
    private var handler: Handler? = Handler(Looper.getMainLooper())

    fun postCallback() {
        handler?.postDelayed(runnable, 100L)
    }

    /**
     * Clears any pending run before posting again, so repeated calls leave one run, 100 ms after
     * the last call.
     */
    fun restart() {
        handler?.removeCallbacks(runnable)
        postCallback()
    }

    fun cancel() {
        handler?.let {
            it.removeCallbacks(runnable)
            // With the handler dropped, later postCallback and restart calls do nothing.
            handler = null
        }
    }
}
