/*
 * Implements the app-background listener with an empty callback; it is registered once during
 * library initialization.
 */
package com.ixdenex.android

import android.content.Context
import com.moengage.core.listeners.AppBackgroundListener
import com.moengage.core.model.AppBackgroundData

internal object NoOpCallback : AppBackgroundListener {
    override fun onAppBackground(context: Context, data: AppBackgroundData) {
        // Intentionally does nothing.
    }
}
