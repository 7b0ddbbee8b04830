/*
 * Reports the current cache size by invoking the callback once, immediately, on the caller's
 * thread; the callback is not kept.
 */
package com.ixdenex.android.app.data.usecase.system

import com.ixdenex.android.app.data.cache.CacheSizeControl
import com.ixdenex.android.domain.usecase.util.CacheSizeSource

class GetCacheSizeUseCase(private val cacheSizeControl: CacheSizeControl) : CacheSizeSource {
    override fun addSizeCallback(callback: CacheSizeSource.SizeCallback) {
        callback.onSize(cacheSizeControl.value())
    }
}
