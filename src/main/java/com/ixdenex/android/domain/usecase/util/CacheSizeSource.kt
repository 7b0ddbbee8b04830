/*
 * Reports the cache size as a Long to callbacks registered through addSizeCallback.
 */
package com.ixdenex.android.domain.usecase.util

interface CacheSizeSource {
    interface SizeCallback {
        fun onSize(size: Long)
    }

    fun addSizeCallback(callback: SizeCallback)
}
