package com.ixdenex.android.app.data.util

/**
 * Deep links the main screen does not route.
 */
class DeeplinkFilter {
    companion object {
        /** A link without a host names no screen. */
        fun shouldIgnore(host: String?): Boolean = host.isNullOrBlank()
    }
}
