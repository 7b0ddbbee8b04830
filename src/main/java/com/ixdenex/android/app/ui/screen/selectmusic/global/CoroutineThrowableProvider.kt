/*
 * Returns the throwable it was built with, unchanged, on every call.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global

class CoroutineThrowableProvider(private val throwable: Throwable) : () -> Throwable {
    override fun invoke(): Throwable = throwable
}
