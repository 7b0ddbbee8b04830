/*
 * Turns the callback-based CacheSizeSource into a suspending call that returns the size the source
 * reports. The callback is registered on the IO dispatcher, and the result comes back to the
 * caller's context.
 */
package com.ixdenex.android.domain.usecase.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Suspends until the source reports the cache size.
suspend fun CacheSizeSource.executeCoroutine() =
    withContext(Dispatchers.IO) {
        // The continuation resumes only once, so a second onSize call on this callback throws
        // IllegalStateException. If onSize is never called, the caller stays suspended.
        suspendCoroutine<Long> { cont ->
            this@executeCoroutine.addSizeCallback(object : CacheSizeSource.SizeCallback {
                override fun onSize(size: Long) {
                    cont.resume(size)
                }
            })
        }
    }
