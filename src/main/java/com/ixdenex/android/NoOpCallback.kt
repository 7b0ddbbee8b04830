package com.ixdenex.android

import android.content.Context
import callback.AppCallback
import payload.CallbackPayload

/**
 * Used where a callback is required but nothing should happen.
 */
internal object NoOpCallback : AppCallback {
    override fun onCallback(context: Context, payload: CallbackPayload) {
        // Intentionally does nothing.
    }
}
